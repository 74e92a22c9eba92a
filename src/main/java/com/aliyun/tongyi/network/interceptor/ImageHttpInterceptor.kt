/*
 * Wraps each request in a tracing span tagged with the full URL and the host. The span is then
 * ended with one of three results: ok plus the Content-Length size, an error with the HTTP
 * message, or an error with the IOException message before that exception is rethrown. Spans are
 * configured not to upload as soon as they end.
 */
package com.aliyun.tongyi.network.interceptor

import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.ut.DeviceUtils
import com.aliyun.ut.tracing.ITraceScene
import com.aliyun.ut.tracing.TYTracerHelper
import com.efs.tracing.Span
import com.efs.tracing.SpanStatus
import com.efs.tracing.Tracer
import com.efs.tracing.TracerConfig
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class ImageHttpInterceptor : Interceptor {

    private val TAG = "ImageHttpInterceptor"
    /**
     * A new scene object is passed on every call. Its config, with the device id as uid, is built
     * lazily when first read.
     */
    private fun getTracer(): Tracer {
        return TYTracerHelper.getTracer(object : ITraceScene {
            override val name: String = "network_image_tracer"
            override val tracerVersion: String = "1.0.0"
            override val tracerConfig: TracerConfig by lazy {
                TracerConfig().apply {
                    // 关闭span end之后立即上报
                    uploadRightNow = false
                    uid = DeviceUtils.getUtdid()
                }
            }
        })
    }

    private fun buildRequestSpan(attributesMap: Map<String, String>? = null): Span {
        return TYTracerHelper.buildSpan(getTracer(), "ty_image_request_end", attributesMap)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val span = buildRequestSpan(mapOf("dim_0" to request.url.toString(), "dim_1" to request.url.host))

        try {
            val response = chain.proceed(request)
            if (response.isSuccessful) {
                span.setStatus(SpanStatus.SpanStatusCode.ok, "")
                // The size is -1 when the Content-Length header is absent or not a number.
                val metric_0 = response.header("Content-Length")?.toLongOrNull() ?: -1L
                span.setAttribute("response_size", metric_0.toString())
            } else {
                TLogger.info(TAG, "callFailed ${request.url}, ${response.message}")
                span.setStatus(SpanStatus.SpanStatusCode.error, response.message)
            }
            // The span ends when proceed returns the response, so body download time is not
            // included.
            span.end()
            return response
        } catch (e: IOException) {
            TLogger.info(TAG, "callFailed ${request.url}, ${e.message}")
            span.setStatus(SpanStatus.SpanStatusCode.error, e.message)
            span.end()
            throw e
        }
    }
}
