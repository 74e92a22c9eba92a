/*
 * Wraps one JsonElement and reads it by key when it is an object or by index when it is an array,
 * giving 0, false or null when the shape or key does not fit. Nested reads build a new OpParser
 * around a child element and run a block on it, so callers walk a tree by nesting blocks.
 */
package com.bririlin.kmp.base.json

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.serializer

class OpParser(private val jsonObj: JsonElement) {

    fun getJsonElement(): JsonElement = jsonObj

    /**
     * A string such as "42" is parsed, and a non-numeric one throws; missing keys, non-objects and
     * other value types give 0.
     */
    fun getInt(string: String): Int =
        when (val v = (jsonObj as? JsonObject)?.get(string)?.getFieldValue()) {
            is String -> v.toInt()
            is Int -> v
            else -> 0
        }

    fun getBoolean(string: String): Boolean =
        when (val v = (jsonObj as? JsonObject)?.get(string)?.getFieldValue()) {
            is String -> v.toBoolean()
            is Boolean -> v
            else -> false
        }

    /**
     * A string gives true only for "true" in any case; null takes the place of getBoolean's false
     * when the field is absent or of another type.
     */
    fun getBooleanOrNull(string: String): Boolean? =
        when (val v = (jsonObj as? JsonObject)?.get(string)?.getFieldValue()) {
            is String -> v.toBoolean()
            is Boolean -> v
            else -> null
        }

    @Suppress("UNCHECKED_CAST")
    fun <T> getFieldValue(string: String): T? =
        (jsonObj as? JsonObject)?.get(string)?.getFieldValue() as T?

    inline fun <reified T> decodeField(string: String): T? {
        // The field's value is turned into text, and that text is decoded as JSON into T.
        val value = (getJsonElement() as? JsonObject)?.get(string)?.getFieldValue()?.toString()
        return value?.let { s ->
            val json = qkJson()
            json.decodeFromString(json.serializersModule.serializer<T>(), s)
        }
    }

    inline fun <reified T> decodeItem(index: Int): T? {
        return (getJsonElement() as? JsonArray)?.get(index)?.let {
            val json = qkJson()
            json.decodeFromJsonElement(json.serializersModule.serializer<T>(), it)
        }
    }

    // Runs block on the child stored under this key, if there is one
    inline fun String.useField(block: OpParser.() -> Unit) {
        (getJsonElement() as? JsonObject)?.get(this)?.let { child -> OpParser(child).block() }
    }

    inline fun useArrayItem(index: Int, block: OpParser.() -> Unit) {
        // Unlike the other array reads, jsonArray throws when this element is not an array, and
        // get throws for an index out of range.
        val child = getJsonElement().jsonArray.get(index)
        OpParser(child).block()
    }

    fun forEachArrayItem(block: OpParser.() -> Unit) {
        val arr = jsonObj as? JsonArray ?: return
        for (e in arr) {
            OpParser(e).block()
        }
    }

    fun forEachArrayElement(block: (OpParser) -> Unit) {
        (jsonObj as? JsonArray ?: return).forEach { block(OpParser(it)) }
    }

    fun getString(pos: String): String? =
        (jsonObj as? JsonObject)?.get(pos)?.getFieldValue()?.toString()

    fun asString(): String? = jsonObj.getFieldValue()?.toString()

    fun getElement(index: Int): JsonElement? = (jsonObj as? JsonArray)?.get(index)
}
