package com.bririlin.qc.monitor.trace

import com.efs.tracing.SpanStatus
import com.efs.tracing.TracerProvider
import com.efs.tracing.kmp.Span

/**
 * One traced block's span with its dimensions and result; the dimensions go to the span's
 * attributes when the block ends.
 */
class KmpTraceInfo(private val span: Span) {
    private val dimensions = LinkedHashMap<String, String?>()

    fun dimensions(): MutableMap<String, String?> = dimensions

    fun setSuccess(success: Boolean) {
        span.setStatus(if (success) SpanStatus.SpanStatusCode.ok else SpanStatus.SpanStatusCode.error, "")
    }

    fun span(): Span = span

    internal fun end() {
        dimensions.forEach { (key, value) -> span.setAttribute(key, value) }
        span.end()
    }
}

private fun startSpan(traceName: String, traceId: String, spanName: String, parentSpan: Span?): KmpTraceInfo {
    val builder = TracerProvider.builder().setName(traceName).setVersion(traceName).build().spanBuilder(spanName).setTraceId(traceId)
    if (parentSpan != null) builder.setParent(parentSpan) else builder.setNoParent()
    return KmpTraceInfo(builder.startSpan())
}

/** Runs [block] in a span named [spanName] of trace [traceId]; the span ends after it, even when it throws. */
fun <R> newRunTracing(traceName: String, traceId: String, spanName: String, parentSpan: Span?, block: (KmpTraceInfo) -> R): R {
    val info = startSpan(traceName, traceId, spanName, parentSpan)
    try {
        return block(info)
    } finally {
        info.end()
    }
}

/** The suspending form of [newRunTracing]. */
suspend fun <R> newRunTracingSuspend(traceName: String, traceId: String, spanName: String, parentSpan: Span?, block: suspend (KmpTraceInfo) -> R): R {
    val info = startSpan(traceName, traceId, spanName, parentSpan)
    try {
        return block(info)
    } finally {
        info.end()
    }
}
