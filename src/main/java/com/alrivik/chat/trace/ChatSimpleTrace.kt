package com.alrivik.chat.trace

import com.uc.sdk.ulog.ULog

/** A span of the chat's timing trace: its name, trace and parent, and when it started. */
class SpanHolder(val name: String, val traceId: String, val parentId: String?, val startMillis: Long)

/**
 * The chat's timing trace: a span runs from startSpan to endSpan, which writes its name, length,
 * status and attributes to the log.
 */
object ChatSimpleTrace {
    private const val TAG = "ChatSimpleTrace"

    fun startSpan(name: String, traceId: String, parentId: String?, extras: Map<String, String>?): SpanHolder =
        SpanHolder(name, traceId, parentId, System.currentTimeMillis())

    fun endSpan(holder: SpanHolder, status: String, attributes: Map<String, String>) {
        val cost = System.currentTimeMillis() - holder.startMillis
        ULog.i(TAG, "${holder.name} trace=${holder.traceId} cost=${cost}ms status=$status $attributes")
    }
}

/** What a span records beside its timing: its attributes and its status (ok until set otherwise). */
class TraceInfo(val holder: SpanHolder, val traceId: String) {
    private val attributes = LinkedHashMap<String, String>()
    private var status = "ok"

    fun attributes(): MutableMap<String, String> = attributes

    fun status(): String = status

    fun setStatus(status: String) {
        this.status = status
    }
}

/** Reports a finished step of the trace, under its parent when it has one. */
fun reportTrace(name: String, parentId: String?, info: TraceInfo) {
    ULog.d("ChatTrace", "$name parent=${parentId ?: info.holder.parentId} ${info.attributes()}")
}
