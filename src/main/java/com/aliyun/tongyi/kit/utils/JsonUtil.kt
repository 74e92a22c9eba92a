package com.aliyun.tongyi.kit.utils

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.google.gson.Gson

object JsonUtil {
    private val gson = Gson()

    @JvmStatic
    fun toJson(obj: Any?): String = gson.toJson(obj)

    /** Parses json into clazz; null for null or blank text and for text that does not parse. */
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

    /** Parses json text as an object; null for null or blank text and for text that does not parse. */
    @JvmStatic
    fun parseObject(json: String?): JSONObject? {
        if (json.isNullOrBlank()) {
            return null
        }
        return try {
            JSON.parseObject(json)
        } catch (e: Exception) {
            null
        }
    }

    /** Parses json into the type that typeReference names; null for null or blank text and for text that does not parse. */
    @JvmStatic
    fun <T> parseObject(json: String?, typeReference: TypeReference<T>): T? {
        if (json.isNullOrBlank()) {
            return null
        }
        return try {
            JSON.parseObject(json, typeReference.type)
        } catch (e: Exception) {
            null
        }
    }

    /** Parses json text as an array of T; null for null or blank text and for text that does not parse. */
    inline fun <reified T> parseArray(json: String?): List<T>? {
        if (json.isNullOrBlank()) {
            return null
        }
        return try {
            JSON.parseArray(json, T::class.java)
        } catch (e: Exception) {
            null
        }
    }
}
