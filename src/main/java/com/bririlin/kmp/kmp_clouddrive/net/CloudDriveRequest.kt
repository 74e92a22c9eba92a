/*
 * Builds a GET request from a host, a path and query parameters, sends it on the shared OkHttp
 * client, and reports the outcome to an HttpCallback from OkHttp's thread.
 */
package com.bririlin.kmp.kmp_clouddrive.net

import com.aliyun.tongyi.network.OkHttpProvider
import com.bririlin.kmp.base.net.HttpCallback
import com.bririlin.kmp.base.net.HttpResponse
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/** The cloud drive's GET requests of the shared modules, answered on OkHttp's thread. */
object CloudDriveRequest {
    /** The app's shared HTTP client (OkHttpProvider's), which CloudDriveVideoService and the AI subtitles use too. */
    val client get() = OkHttpProvider.defaultClient

    fun request(host: String, path: String, params: Map<String, String>, callback: HttpCallback) {
        // If the host and path do not form an HTTP URL, the call fails at once with code -1 and
        // nothing is sent.
        val url = try {
            (host + path).toHttpUrl().newBuilder().apply { params.forEach { (key, value) -> addQueryParameter(key, value) } }.build()
        } catch (e: IllegalArgumentException) {
            callback.onFailure(-1, e.message)
            return
        }
        val request = Request.Builder().url(url).header("Referer", "$host/").build()
        client.newCall(request).enqueue(object : Callback {
            // Transport errors are also reported as -1, the same code a malformed URL gets.
            override fun onFailure(call: Call, e: IOException) = callback.onFailure(-1, e.message)

            // use closes the response after the body is read. A 2xx answer passes its code and
            // body text, and any other answer passes its code and status message.
            override fun onResponse(call: Call, response: Response) = response.use {
                if (it.isSuccessful) callback.onResponse(HttpResponse(it.code, it.body?.string()))
                else callback.onFailure(it.code, it.message)
            }
        })
    }
}
