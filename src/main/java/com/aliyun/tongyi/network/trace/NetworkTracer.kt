/*
 * Builds tracing spans for network requests through TYTracerHelper, all under a scene named
 * okhttp_network_tracer. Each builder reads the tracer property, which asks the helper for a
 * tracer, and then requests a span with a fixed name and the caller's optional attribute map.
 */
package com.aliyun.tongyi.network.trace

import com.aliyun.ut.DeviceUtils
import com.aliyun.ut.tracing.ITraceScene
import com.aliyun.ut.tracing.TYTracerHelper
import com.efs.tracing.Span
import com.efs.tracing.Tracer
import com.efs.tracing.TracerConfig
import kotlin.jvm.JvmStatic

object NetworkTracer {

    // A new trace scene is handed to the helper on every access.
    private val tracer: Tracer
        get() = TYTracerHelper.getTracer(object : ITraceScene{
            override val name: String
                get() = "okhttp_network_tracer"
            override val tracerVersion: String
                get() = "1.0.0"

            // lazy caches only within one scene object. Since the getter creates a new scene on
            // each access, this config is rebuilt every time, with uploadRightNow off and uid from
            // DeviceUtils.getUtdid().
            override val tracerConfig: TracerConfig by lazy {
                TracerConfig().apply {
                    uploadRightNow = false
                    uid = DeviceUtils.getUtdid()
                }
            }
        })


    /**
     * JvmStatic exposes this as a static method to Java. Without JvmOverloads, Java callers must
     * pass the map explicitly, null included. The map is handed to the helper unchanged.
     */
    @JvmStatic
    fun buildRequestSpan(attributesMap: Map<String, String>? = null): Span {
        return TYTracerHelper.buildSpan(tracer, spanName = "ty_request_end", attributesMap)
    }


    @JvmStatic
    fun buildRetrofitSpan(attributesMap: Map<String, String>? = null): Span {
        return TYTracerHelper.buildSpan(tracer, spanName = "ty_retrofit_end", attributesMap)
    }

    @JvmStatic
    fun buildApiCallerSpan(attributesMap: Map<String, String>? = null): Span {
        return TYTracerHelper.buildSpan(tracer, spanName = "ty_api_caller_end", attributesMap)
    }
}
