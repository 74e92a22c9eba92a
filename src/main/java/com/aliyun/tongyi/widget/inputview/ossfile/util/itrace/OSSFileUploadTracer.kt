/*
 * Builds the spans for one file upload: a root "start" span, then child spans for token,
 * signature, SDK upload and download link, each tied to the parent span the caller passes in. All
 * spans come from a tracer scene named for file upload whose config sets uploadRightNow to false.
 */
package com.aliyun.tongyi.widget.inputview.ossfile.util.itrace

import com.aliyun.ut.tracing.ITraceScene
import com.aliyun.ut.tracing.TYTracerHelper
import com.efs.tracing.Span
import com.efs.tracing.Tracer
import com.efs.tracing.TracerConfig
import kotlin.jvm.JvmStatic

object OSSFileUploadTracer {
    private val tracer: Tracer
        get() = TYTracerHelper.getTracer(object : ITraceScene {
            override val name: String = "oss_file_upload_tracer"

            override val tracerVersion: String = "1.0.0"

            override val tracerConfig: TracerConfig by lazy {
                TracerConfig().apply {
                    uploadRightNow = false
                }
            }
        })

    /*获取upload的start的span**/
    @JvmStatic
    fun buildUploadStartSpan(attributesMap: Map<String, String>): Span {
        // Builds the root span with no parent; the child builders below expect this result as
        // their parentSpan.
        return TYTracerHelper.buildSpan(tracer, "start", attributesMap)
    }

    /*获取upload的getToken的span**/
    @JvmStatic
    fun buildGetTokenSpan(attributesMap: Map<String, String>, parentSpan: Span): Span {
        return TYTracerHelper.buildSpan(tracer, "token", attributesMap, parentSpan)
    }

    /*获取upload的getSign的span**/
    @JvmStatic
    fun buildGetSignSpan(attributesMap: Map<String, String>, parentSpan: Span): Span {
        return TYTracerHelper.buildSpan(tracer, "signature", attributesMap, parentSpan)
    }

    /*获取upload的SDK的span**/
    @JvmStatic
    fun buildSDKUploadSpan(attributesMap: Map<String, String>, parentSpan: Span): Span {
        return TYTracerHelper.buildSpan(tracer, "sdk", attributesMap, parentSpan)
    }

    /*获取upload的downloadLink的span**/
    @JvmStatic
    fun buildGetDownloadUrlSpan(attributesMap: Map<String, String>, parentSpan: Span): Span {
        return TYTracerHelper.buildSpan(tracer, "downloadLink", attributesMap, parentSpan)
    }
}
