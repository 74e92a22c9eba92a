package com.aliyun.tongyi.network

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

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
    val envelope: JSONObject = callApi(url, "POST", body)
        ?: return@withContext Result.failure(AppException("NETWORK_ERROR", "request failed: $url"))
    if (!envelope.getBooleanValue("success") || envelope.getBooleanValue("failed")) {
        return@withContext Result.failure(
            AppException(envelope.getString("errorCode"), envelope.getString("errorMsg"))
        )
    }
    try {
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
