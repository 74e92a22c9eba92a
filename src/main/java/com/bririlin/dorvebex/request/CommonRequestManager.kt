package com.bririlin.dorvebex.request

import com.aliyun.tongyi.network.OkHttpProvider
import com.bririlin.kmp.base.json.toJsonString
import com.bririlin.kmp.base.utils.timeUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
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
}
