/*
 * Builds tracing spans for a video post-check step, with a root span named start and child spans
 * named check. Each call asks TYTracerHelper for a tracer, passing a new scene whose config sets
 * uploadRightNow to false. Callers build the start span first, then pass it as the parent of each
 * check span.
 */
package com.aliyun.tongyi.widget.inputview.ossfile.util.itrace

import com.aliyun.ut.tracing.ITraceScene
import com.aliyun.ut.tracing.TYTracerHelper
import com.efs.tracing.Span
import com.efs.tracing.Tracer
import com.efs.tracing.TracerConfig
import kotlin.jvm.JvmStatic

object OSSVideoPostCheckTracer {

    private fun getTracer(): Tracer {
        return TYTracerHelper.getTracer(object : ITraceScene {
            override val name = "oss_video_post_check_tracer"
            override val tracerVersion = "1.0.0"
            // The lazy delegate creates the config only when the helper first reads it from this
            // scene object.
            override val tracerConfig: TracerConfig by lazy {
                TracerConfig().apply {
                    uploadRightNow = false
                }
            }
        })
    }

    @JvmStatic
    fun buildStartSpan(attributesMap: Map<String, String>): Span {
        return TYTracerHelper.buildSpan(getTracer(), "start", attributesMap)
    }

    @JvmStatic
    fun buildCheckSpan(
        attributesMap: Map<String, String>,
        parentSpan: Span
    ): Span {
        return TYTracerHelper.buildSpan(getTracer(), "check", attributesMap, parentSpan)
    }
}
