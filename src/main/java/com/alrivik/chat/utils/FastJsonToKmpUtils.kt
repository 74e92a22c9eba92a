/*
 * Converts fastjson values into kotlinx.serialization JSON trees. toJsonElement picks a case by
 * runtime type, and the object and array converters call it again for each child, so nested
 * objects and arrays convert recursively.
 */
package com.alrivik.chat.utils

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject

@Suppress("CAST_NEVER_SUCCEEDS")
fun Any?.toJsonElement(): JsonElement = when (this) {
    // A null value becomes JsonNull, not the string "null".
    null -> {
        JsonNull
    }

    is JSONObject -> {
        toJsonObject()
    }

    is JSONArray -> {
        this.toJsonArray()
    }

    is String -> {
        kotlinx.serialization.json.JsonPrimitive(this)
    }

    is Number -> {
        kotlinx.serialization.json.JsonPrimitive(this)
    }

    is Boolean -> {
        kotlinx.serialization.json.JsonPrimitive(this)
    }

    else -> {
        // Any other type becomes a JSON string via toString, so a Char 'a' becomes "a".
        kotlinx.serialization.json.JsonPrimitive(this.toString())
    }
}

// JSONObject 转 JsonObject
fun JSONObject.toJsonObject(): JsonObject = JsonObject(
    entries.associate { (key, value) ->
        key to value.toJsonElement()
    })

// JSONArray 转 JsonArray
fun JSONArray.toJsonArray(): JsonArray = JsonArray(
    mutableListOf<Any?>().apply { this@toJsonArray.forEach { this.add(it) } }
        .map { it.toJsonElement() })
