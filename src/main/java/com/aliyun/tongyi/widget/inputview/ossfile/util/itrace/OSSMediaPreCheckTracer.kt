/*
 * Builds spans for checking media before upload: a root "start" span, then "legal",
 * "videoCompress" and "imageCompress" child spans under the parent the caller passes in. The
 * tracer comes from a scene with its own name whose config sets uploadRightNow to false.
 */
package com.aliyun.tongyi.widget.inputview.ossfile.util.itrace

import com.aliyun.ut.tracing.ITraceScene
import com.aliyun.ut.tracing.TYTracerHelper
import com.efs.tracing.Span
import com.efs.tracing.Tracer
import com.efs.tracing.TracerConfig
import kotlin.jvm.JvmStatic

object OSSMediaPreCheckTracer {
    private val tracer: Tracer
        /**
         * The getter builds a fresh scene on each read rather than storing one tracer.
         */
        private get() = TYTracerHelper.getTracer(object : ITraceScene {
            override val name: String = "oss_media_pre_check_tracer"

            override val tracerVersion: String = "1.0.0"

            override val tracerConfig: TracerConfig by lazy {
                TracerConfig().apply {
                    uploadRightNow = false
                }
            }
        })

    /*获取startCheckSpan的span**/
    @JvmStatic
    fun buildStartCheckSpan(attributesMap: Map<String, String>): Span {
        // Returns a span with no parent; pass it as parentSpan to the three builders below.
        return TYTracerHelper.buildSpan(tracer, "start", attributesMap)
    }

    /*获取legalCheck的span**/
    @JvmStatic
    fun buildLegalCheckSpan(attributesMap: Map<String, String>, parentSpan: Span): Span {
        return TYTracerHelper.buildSpan(tracer, "legal", attributesMap, parentSpan)
    }

    /*获取videoCompress的span**/
    @JvmStatic
    fun buildVideoCompressSpan(attributesMap: Map<String, String>, parentSpan: Span): Span {
        return TYTracerHelper.buildSpan(tracer, "videoCompress", attributesMap, parentSpan)
    }

    /*获取imageCompress的span**/
    @JvmStatic
    fun buildImageCompressSpan(attributesMap: Map<String, String>, parentSpan: Span): Span {
        return TYTracerHelper.buildSpan(tracer, "imageCompress", attributesMap, parentSpan)
    }
}
