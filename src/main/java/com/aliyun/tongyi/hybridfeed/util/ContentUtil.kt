/*
 * Extension functions that read common fields from a fastjson JSONObject and give an empty string
 * in place of a missing value. The nullable-receiver variants delegate to the non-null ones, and
 * contentOfContent reads a nested field through aOfB. Each function first offers the call to the
 * surgeon hook and returns the hook's result when it supports that function's id.
 */
package com.aliyun.tongyi.hybridfeed.util

import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

// Hot-patch hook, looked up by name at runtime
@Transient
private var `$surgeonFlag`: ISurgeon? = null

/**
 * 获取JSONObject字段contentType
 */
fun JSONObject.contentType(): String {
    if (InstrumentAPI.support(`$surgeonFlag`, "-574065550")) {
        return `$surgeonFlag`?.`surgeon$dispatch`("-574065550", arrayOf(this)) as String
    }
    return getString("contentType") ?: ""
}

/**
 * 获取JSONObject字段content
 */
fun JSONObject.content(): String {
    if (InstrumentAPI.support(`$surgeonFlag`, "1814429452")) {
        return `$surgeonFlag`?.`surgeon$dispatch`("1814429452", arrayOf(this)) as String
    }
    return getString("content") ?: ""
}

/**
 * 获取JSONObject字段content,为null时返回空串
 */
fun JSONObject?.contentOrEmpty(): String {
    if (InstrumentAPI.support(`$surgeonFlag`, "-1635972076")) {
        return `$surgeonFlag`?.`surgeon$dispatch`("-1635972076", arrayOf(this)) as String
    }
    // A null receiver gives "" without calling content().
    return this?.content() ?: ""
}

/**
 * 获取JSONObject字段status
 */
fun JSONObject.status(): String {
    if (InstrumentAPI.support(`$surgeonFlag`, "1806598451")) {
        return `$surgeonFlag`?.`surgeon$dispatch`("1806598451", arrayOf(this)) as String
    }
    return getString("status") ?: ""
}

/**
 * 获取JSONObject字段status,为null时返回空串
 */
fun JSONObject?.statusOrEmpty(): String {
    if (InstrumentAPI.support(`$surgeonFlag`, "-1039392755")) {
        return `$surgeonFlag`?.`surgeon$dispatch`("-1039392755", arrayOf(this)) as String
    }
    // A null receiver gives "" without calling status().
    return this?.status() ?: ""
}

/**
 * Reads content nested inside a content object. For example, {"content":{"content":"hi"}} gives
 * "hi".
 */
fun JSONObject.contentOfContent(): String {
    if (InstrumentAPI.support(`$surgeonFlag`, "454005596")) {
        return `$surgeonFlag`?.`surgeon$dispatch`("454005596", arrayOf(this)) as String
    }
    return aOfB("content", "content")
}

/**
 * 获取JSONObject字段metadata
 */
fun JSONObject?.metadata(): JSONObject? {
    if (InstrumentAPI.support(`$surgeonFlag`, "-423042326")) {
        return `$surgeonFlag`?.`surgeon$dispatch`("-423042326", arrayOf(this)) as JSONObject?
    }
    // Unlike the string helpers, there is no empty fallback: the result is null when the receiver
    // is null or the key is absent.
    return this?.getJSONObject("metadata")
}

fun JSONObject.incremental(): Boolean {
    if (InstrumentAPI.support(`$surgeonFlag`, "1495303929")) {
        return `$surgeonFlag`?.`surgeon$dispatch`("1495303929", arrayOf(this)) as Boolean
    }
    // Only the exact string "true" counts. A missing field or any other text gives false.
    return getString("incremental") == "true"
}

/**
 * 获取JSONObject字段getJSONObject(a).getString(b),失败时返回空串
 */
fun JSONObject.aOfB(a: String, b: String): String {
    if (InstrumentAPI.support(`$surgeonFlag`, "-1297769753")) {
        return `$surgeonFlag`?.`surgeon$dispatch`("-1297769753", arrayOf(this, a, b)) as String
    }
    // Any exception while reading a or b is caught and turned into "", as is a missing object or
    // key.
    return runCatching {
        this.getJSONObject(a)?.getString(b) ?: ""
    }.getOrDefault("")
}
