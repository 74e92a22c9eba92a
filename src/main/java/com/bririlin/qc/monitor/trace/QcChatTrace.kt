/*
 * Runs a block against an input, and either times it in a log or wraps it in a tracer span. With a
 * tracer, it opens a span under the given trace ID or a fresh random one, and passes the block a
 * trace info holding the span token. In finally, even if the block throws, it logs the elapsed
 * time and closes the span with the info's result and extra.
 */
package com.bririlin.qc.monitor.trace

import com.bririlin.kmp.base.platform.UUID
import com.bririlin.kmp.base.utils.timeProvider
import com.bririlin.qc.api.QcTracer

@Deprecated("请使用runTracing")
inline fun <T, R> traceBlock(
    input: T,
    tracer: QcTracer?,
    spanName: String,
    traceId: String? = null,
    parentSpanId: String? = null,
    customSpanId: Long? = null,
    isSpan: Boolean? = true,
    targetField: String? = "wpk_llm_trace",
    block: T.(QcTraceInfo) -> R): R {
    // Only an explicit false skips timing and tracing, so a null isSpan still traces; the block
    // then gets an empty QcTraceInfo.
    if (isSpan == false) {
        return input.block(QcTraceInfo())
    }
    if (tracer == null) {
        val start = timeProvider().getCurrentTimeMillis()
        val result = input.block(QcTraceInfo())
        QcChatTraceLog.log("profileBlock", "${spanName} cost: ${timeProvider().getCurrentTimeMillis() - start}")
        return result
    }
    val start = timeProvider().getCurrentTimeMillis()
    val useTraceId = traceId ?: UUID.getRandomUUID().toString()
    val token = tracer.startChatContextSpan(spanName, useTraceId, parentSpanId, customSpanId, targetField = targetField)
    val spanInfo = QcTraceInfo(token, useTraceId)
    try {
        QcChatTraceLog.log("profileBlock", "${spanName} start")
        return input.block(spanInfo)
    } finally {
        // 记录耗时
        QcChatTraceLog.log("profileBlock", "${spanName} cost: ${timeProvider().getCurrentTimeMillis() - start}")
        tracer.endChatContextSpan(token, spanInfo.spanResult(), spanInfo.spanExtra())
    }
}
