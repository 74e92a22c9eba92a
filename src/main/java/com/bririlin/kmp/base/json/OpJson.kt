/*
 * A receiver for a builder block that produces a JsonObject: each String key gets extension
 * functions that put primitives, arrays, nested objects or serialized lists into this instance's
 * objectBuilder. A nested object is built by running its block on a fresh OpJson and storing that
 * child's finished object, so each level has its own builder. A later put under the same key
 * replaces the earlier value, and null strings are skipped rather than stored.
 */
package com.bririlin.kmp.base.json

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class OpJson internal constructor() {

    /**
     * Pairs a serializer with the list it encodes, for use with putStrategy.
     */
    data class SerializationStrategyWrapper<T>(val serializer: KSerializer<T>, val list: List<T>)

    internal val objectBuilder = OpJsonObjectBuilder()

    fun String.putObject(block: OpJson.() -> Unit) {
        val opJson = OpJson()
        opJson.block()
        /**
         * The child is built only after block has run, so every put made inside block ends up in
         * the nested object.
         */
        objectBuilder.put(this, opJson.objectBuilder.build())
    }

    fun String.putJsonObject(js: JsonObject) {
        objectBuilder.put(this, js)
    }

    fun String.putArray(js: JsonArray) {
        objectBuilder.put(this, js)
    }

    fun String.putStringArray(list: List<String>) {
        val stringList = list.mapTo(ArrayList(list.size)) {
            JsonPrimitive(it)
        }
        objectBuilder.put(this, JsonArray(stringList))
    }

    fun String.putString(value: String?) {
        // A null value leaves the key absent instead of writing a JSON null.
        value?.let {
            objectBuilder.put(this, JsonPrimitive(it))
        }
    }

    fun <T> createStrategy(serializer: KSerializer<T>, list: List<T>): SerializationStrategyWrapper<T> {
        return SerializationStrategyWrapper(serializer, list)
    }

    fun <T> buildStrategy(
        serializer: KSerializer<T>,
        block: MutableList<T>.() -> Unit,
    ): SerializationStrategyWrapper<T> {
        return SerializationStrategyWrapper(serializer, buildList(block))
    }

    /**
     * The stored value is a JsonPrimitive string holding the encoded array text, so the key holds
     * quoted text rather than a nested JSON array.
     */
    fun <T> String.putStrategy(strategy: SerializationStrategyWrapper<T>) {
        // 直接将对象序列化为Json Array格式存储到指定Key下
        objectBuilder.put(this, JsonPrimitive(getJson().encodeToString(
            ListSerializer(strategy.serializer),
            strategy.list
        )))
    }

    fun String.putBoolean(value: Boolean) {
        objectBuilder.put(this, JsonPrimitive(value))
    }

    fun String.putInt(value: Int) {
        objectBuilder.put(this, JsonPrimitive(value))
    }

    fun String.putLong(value: Long) {
        objectBuilder.put(this, JsonPrimitive(value))
    }

    fun buildStringList(block: MutableList<String>.() -> Unit): List<String> {
        return buildList(block)
    }
}
