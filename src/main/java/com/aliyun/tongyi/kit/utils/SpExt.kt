package com.aliyun.tongyi.kit.utils

import android.content.SharedPreferences
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import java.lang.reflect.Type

/**
 * Objects kept in SharedPreferences as JSON text. A missing key or text that does not parse
 * reads as null.
 */
private fun <T> readJson(sp: SharedPreferences, key: String, type: Type): T? {
    val json = sp.getString(key, null)
    if (json.isNullOrEmpty()) {
        return null
    }
    return try {
        JSON.parseObject<T>(json, type)
    } catch (e: Exception) {
        TLogger.error("SpExt", "read $key failed: ${e.message}")
        null
    }
}

fun <T> SharedPreferences.getSpByKey(key: String, clazz: Class<T>): T? = readJson(this, key, clazz)

fun <T> SharedPreferences.getSpByKey(key: String, typeReference: TypeReference<out T>): T? =
    readJson(this, key, typeReference.type)

@JvmName("getSpByKeyOf")
fun <T> getSpByKey(sp: SharedPreferences, key: String, clazz: Class<T>): T? = sp.getSpByKey(key, clazz)

@JvmName("getSpByKeyOfType")
fun <T> getSpByKey(sp: SharedPreferences, key: String, typeReference: TypeReference<out T>): T? =
    sp.getSpByKey(key, typeReference)

/** Stores value as JSON under key; isCommit writes at once, else in the background. */
fun SharedPreferences.saveSp(key: String, value: Any?, isCommit: Boolean = false) {
    saveSpJson(key, if (value == null) null else JSON.toJSONString(value), isCommit)
}

@JvmName("saveSpTo")
fun saveSp(sp: SharedPreferences, key: String, value: Any?, isCommit: Boolean = false) {
    sp.saveSp(key, value, isCommit)
}

/** Stores text that is already JSON under key. */
fun SharedPreferences.saveSpJson(key: String, json: String?, isCommit: Boolean = false) {
    val editor = edit().putString(key, json)
    if (isCommit) {
        editor.commit()
    } else {
        editor.apply()
    }
}
