package com.bririlin.dorvebex.request

import com.aliyun.tongyi.network.OkHttpProvider
import com.bririlin.kmp.base.json.toJsonString
import com.bririlin.kmp.base.utils.timeUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.concurrent.TimeUnit

/**
 * The asset service's requests (over the app's shared OkHttp client): each is a POST of its
 * parameters as JSON to the service's path, tagged with the call's chid, and answers JSON text.
 */
object CommonRequestManager {
    /** Starts a request's coroutine at once on the caller's thread; the request itself runs on IO. */
    val unconfinedScope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)

    /** The call's chid and time go with its parameters. */
    @Suppress("UNCHECKED_CAST")
    fun setUpTokenParam(params: MutableMap<*, *>, chid: String) {
        val map = params as MutableMap<String, Any>
        map["chid"] = chid
        map["req_time"] = timeUtil().currentTimeMillis
    }

    fun getUrl(host: String, path: String, chid: String): String =
        (host + path).toHttpUrl().newBuilder().addQueryParameter("chid", chid).build().toString()

    /** The answer's text, or null when the server answered with no body or an HTTP error. */
    suspend fun requestJsonString(url: String, params: Map<*, *>, headers: Map<String, String>, timeoutMillis: Int): String? =
        withContext(Dispatchers.IO) {
            val body = toJsonString(params.entries.associate { it.key.toString() to it.value })
            val request = Request.Builder().url(url).apply { headers.forEach { (k, v) -> header(k, v) } }
                .post(body.toRequestBody("application/json; charset=utf-8".toMediaType())).build()
            val call = OkHttpProvider.defaultClient.newCall(request)
            call.timeout().timeout(timeoutMillis.toLong(), TimeUnit.MILLISECONDS)
            call.execute().use { response ->
                if (response.isSuccessful) response.body?.string() else null
            }
        }

    /**
     * Sends a request of the service at host (its parameters with the call's chid and time, the
     * product and chid in its EagleEye header) and records it in the statistics; the callback gets
     * the answer's text, -100 for an empty answer, -200 for a failed request.
     */
    fun requestAsyncJson(chid: String, host: String, path: String, params: Map<String, Any?>, callBack: RequestCallBack<String>) {
        val body = LinkedHashMap<String, Any?>(params)
        setUpTokenParam(body, chid)
        val product = params["product"]?.toString()
        val headers = mapOf("EagleEye-UserData" to "product=${product ?: ""}&chid=$chid")
        val startTime = timeUtil().currentTimeMillis
        CommonRequestUTHelper.statCommonApiRequest(chid, path, product)
        unconfinedScope.launch {
            val outcome = runCatching { requestJsonString(getUrl(host, path, chid), body, headers, 25000) }
            val text = outcome.getOrNull()
            val cost = timeUtil().currentTimeMillis - startTime
            when {
                outcome.isFailure -> {
                    callBack.onFailure(-200, "chid: $chid ${outcome.exceptionOrNull()?.message}")
                    CommonRequestUTHelper.statCommonApiResponse(chid, path, product, -200, outcome.exceptionOrNull()?.message, false, cost)
                }
                text.isNullOrEmpty() -> {
                    callBack.onFailure(-100, "chid: $chid error:$text")
                    CommonRequestUTHelper.statCommonApiResponse(chid, path, product, -100, text, false, cost)
                }
                else -> {
                    callBack.onSuccess(text)
                    CommonRequestUTHelper.statCommonApiResponse(chid, path, product, 0, null, true, cost)
                }
            }
        }
    }
}
