package com.aliyun.tongyi.network

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.Request

/**
 * Posts postData as JSON and reads the answer's envelope ({success, data, errorCode, errorMsg}).
 * A successful envelope gives its data converted to clazz; a failed one, a network error or a parse
 * error gives a failure carrying an AppException. Runs on the IO dispatcher.
 */
suspend fun <T> ApiCaller.callPostApi(
    url: String,
    postData: Any? = null,
    clazz: Class<T>? = null
): Result<T> = withContext(Dispatchers.IO) {
    val body = if (postData == null) "{}" else JSON.toJSONString(postData)
    readEnvelope(url, callApi(url, "POST", body), clazz)
}

/** The same post with headers added to the request. */
suspend fun <T> ApiCaller.callPostApi(
    url: String,
    postData: Any?,
    headers: Map<String, String>?,
    clazz: Class<T>? = null
): Result<T> = withContext(Dispatchers.IO) {
    val request = ApiCaller.buildRequest(url, "POST", if (postData == null) "{}" else JSON.toJSONString(postData), headers)
    val envelope = try {
        OkHttpProvider.defaultClient.newCall(request).execute().use { ApiCaller.parse<JSONObject>(ApiCaller.readBody(it), JSONObject::class.java) }
    } catch (e: Exception) {
        null
    }
    readEnvelope(url, envelope, clazz)
}

/**
 * The same post, its body either param as JSON or, where formData is given, formData's entries as
 * form fields. polling is how many times at most the request is made: a failed answer, or one
 * without data, is asked again after interval milliseconds until one brings data or the tries are
 * used up; the last answer is returned.
 */
suspend fun <T> ApiCaller.callPostApi(
    url: String,
    param: Map<String, Any?>? = null,
    formData: Map<String, String>? = null,
    polling: Int = 1,
    responseType: Class<T>,
    interval: Long = 0
): Result<T> = withContext(Dispatchers.IO) {
    var result: Result<T>
    var tries = 0
    while (true) {
        val envelope = if (formData != null) postForm(url, formData) else callApi(url, "POST", JSON.toJSONString(param ?: emptyMap<String, Any?>()))
        result = readEnvelope(url, envelope, responseType)
        tries++
        if ((result.isSuccess && result.getOrNull() != null) || tries >= polling) {
            break
        }
        delay(interval)
    }
    result
}

/** Posts the fields as a form; the answer's body as a JSONObject, or null when the call or the parse fails. */
private fun postForm(url: String, fields: Map<String, String>): JSONObject? {
    val form = FormBody.Builder()
    fields.forEach { (key, value) -> form.add(key, value) }
    val request = Request.Builder().url(url).post(form.build()).build()
    return try {
        OkHttpProvider.defaultClient.newCall(request).execute().use { response ->
            ApiCaller.parse(ApiCaller.readBody(response), JSONObject::class.java)
        }
    } catch (e: Exception) {
        null
    }
}

private fun <T> readEnvelope(url: String, envelope: JSONObject?, clazz: Class<T>?): Result<T> {
    envelope ?: return Result.failure(AppException("NETWORK_ERROR", "request failed: $url"))
    if (!envelope.getBooleanValue("success") || envelope.getBooleanValue("failed")) {
        return Result.failure(
            AppException(envelope.getString("errorCode"), envelope.getString("errorMsg"))
        )
    }
    return try {
        @Suppress("UNCHECKED_CAST")
        val data: T = when (clazz) {
            null, Unit::class.java -> Unit as T
            JSONObject::class.java -> envelope.getJSONObject("data") as T
            String::class.java -> envelope.getString("data") as T
            else -> envelope.getObject("data", clazz)
        }
        Result.success(data)
    } catch (e: Exception) {
        Result.failure(AppException("PARSE_FAILED", e.message, throwable = e))
    }
}
