package com.talvovex.home.detail.preview.bgm.trace

import com.efs.tracing.SpanStatus
import com.efs.tracing.Tracer
import com.efs.tracing.TracerConfig

/** A span of the BGM editor's traces: attributes gathered along one job, sent once when it ends. */
abstract class ASBgmTraceSpan(private val event: String) {
    protected val attributes = HashMap<String, Any>()
    private var ended = false

    protected fun put(key: String, value: Any?) {
        if (value != null) attributes[key] = value
    }

    protected fun putStat(params: Map<String, String>?) {
        params?.forEach { (key, value) -> attributes["stat_$key"] = value }
    }

    /** Sends the span once: failed with its code and reason, or done. */
    protected fun end(success: Boolean, code: Int, reason: String?) {
        if (ended) return
        ended = true
        put("code", code)
        put("reason", reason)
        try {
            val span = tracer.spanBuilder(event).startSpan()
            attributes.forEach { (key, value) -> span.setAttribute(key, value) }
            span.setStatus(if (success) SpanStatus.SpanStatusCode.ok else SpanStatus.SpanStatusCode.error, reason ?: "")
            span.end()
        } catch (e: Exception) {
        }
    }

    private companion object {
        val tracer: Tracer by lazy { Tracer("as_bgm_trace", "", TracerConfig().apply { uploadRightNow = true }) }
    }
}
