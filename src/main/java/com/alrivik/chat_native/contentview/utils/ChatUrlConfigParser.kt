/*
 * Turns a JSON string into a ChatUrlConfig with Gson, returning null for empty input or on any
 * parse exception.
 */
package com.alrivik.chat_native.contentview.utils

import com.google.gson.Gson

object ChatUrlConfigParser {
    fun parse(rawConfig: String): ChatUrlConfig? {
        if (rawConfig.isEmpty()) {
            return null
        }
        return try {
            Gson().fromJson(rawConfig, ChatUrlConfig::class.java)
        } catch (e: Exception) {
            null
        }
    }
}
