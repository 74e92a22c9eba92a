package com.aliyun.ut.tracing

import com.efs.tracing.Span
import com.efs.tracing.Tracer
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's tracers, one for each scene name, and spans made from them with their attributes.
 */
object TYTracerHelper {

    private val tracers = ConcurrentHashMap<String, Tracer>()

    /**
     * The tracer made for the scene's name on first use; a later scene with the same name gets that
     * tracer, with its config.
     */
    @JvmStatic
    fun getTracer(scene: ITraceScene): Tracer {
        return tracers.getOrPut(scene.name) {
            Tracer(scene.name, scene.tracerVersion, scene.tracerConfig)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun buildSpan(
        tracer: Tracer,
        spanName: String,
        attributesMap: Map<String, Any?>? = null,
        parentSpan: Span? = null
    ): Span {
        val span = tracer.spanBuilder(spanName).setParent(parentSpan).startSpan()
        setAttributeMap(span, attributesMap)
        return span
    }

    @JvmStatic
    fun setAttributeMap(span: Span?, attributesMap: Map<String, Any?>?) {
        if (span == null || attributesMap == null) return
        for ((key, value) in attributesMap) {
            span.setAttribute(key, value)
        }
    }
}
