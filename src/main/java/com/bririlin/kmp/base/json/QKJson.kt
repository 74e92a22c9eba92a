package com.bririlin.kmp.base.json

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull

/** The KMP modules' one Json: server answers carry keys that the models don't name, and may quote numbers. */
private val QK_JSON = Json {
    ignoreUnknownKeys = true
    isLenient = true
    coerceInputValues = true
    encodeDefaults = true
}

fun qkJson(): Json = QK_JSON

fun getJson(): Json = QK_JSON

fun defaultJson(): Json = QK_JSON

/**
 * A field's value as Kotlin reads it: a string's text, a number as Int, Long or Double, a boolean, null for JSON null;
 * an object or an array stays the element (its toString is its JSON text).
 */
fun JsonElement.getFieldValue(): Any? = when (this) {
    is JsonNull -> null
    is JsonPrimitive -> if (isString) content else booleanOrNull ?: intOrNull ?: longOrNull ?: doubleOrNull ?: content
    is JsonObject, is JsonArray -> this
}

/** A JSON object's text as a map, nested objects as maps and arrays as lists; text that is no object gives an empty map. */
fun parseJsonToMap(json: String): Map<String, Any?> =
    (runCatching { QK_JSON.parseToJsonElement(json) }.getOrNull() as? JsonObject)?.toPlainValue() as? Map<String, Any?> ?: emptyMap()

/** A JSON object as a map, nested objects as maps and arrays as lists (the form the Flutter side takes). */
@Suppress("UNCHECKED_CAST")
fun JsonObject.toObjectMap(): MutableMap<String, Any?> = toPlainValue() as MutableMap<String, Any?>

private fun JsonElement.toPlainValue(): Any? = when (this) {
    is JsonObject -> mapValuesTo(LinkedHashMap()) { it.value.toPlainValue() }
    is JsonArray -> map { it.toPlainValue() }
    else -> getFieldValue()
}

/** A value of maps, lists, strings, numbers and booleans as JSON text. */
fun toJsonString(value: Any?): String = value.toJsonElement().toString()

private fun Any?.toJsonElement(): JsonElement = when (this) {
    null -> JsonNull
    is JsonElement -> this
    is Map<*, *> -> JsonObject(entries.associate { it.key.toString() to it.value.toJsonElement() })
    is Iterable<*> -> JsonArray(map { it.toJsonElement() })
    is Array<*> -> JsonArray(map { it.toJsonElement() })
    is Boolean -> JsonPrimitive(this)
    is Number -> JsonPrimitive(this)
    else -> JsonPrimitive(toString())
}
