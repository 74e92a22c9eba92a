package com.aliyun.tongyi.kit.utils

import com.google.gson.Gson
import com.google.gson.JsonElement

/**
 * JSON through Gson. fromJson gives null for null or blank input and for input that does not parse.
 */
object GsonUtil {
    private val gson = Gson()

    @JvmStatic
    fun toJson(obj: Any?): String = gson.toJson(obj)

    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T? {
        if (json.isNullOrBlank()) {
            return null
        }
        return try {
            gson.fromJson(json, clazz)
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun <T> fromJson(json: JsonElement?, clazz: Class<T>): T? {
        if (json == null || json.isJsonNull) {
            return null
        }
        return try {
            gson.fromJson(json, clazz)
        } catch (e: Exception) {
            null
        }
    }
}
