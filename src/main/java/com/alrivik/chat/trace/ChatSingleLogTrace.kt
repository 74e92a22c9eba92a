/*
 * Writes one message both to the local chat log and to a diagnostic trace span that is opened and
 * closed at once with an ok status.
 */
package com.alrivik.chat.trace

import com.efs.tracing.SpanStatus
import com.alrivik.chat.utils.ChatLog
import java.util.UUID

/**
 * 用于记录单条日志到诊断播报。
 */
object ChatSingleLogTrace {
    /**
     * 记录一条日志
     * @param tag 类似于 logcat -s 中的 tag
     * @param message 日志的内容
     */
    fun logMessage(
        traceId: String = UUID.randomUUID().toString(),
        tag: String = "ChatWindow",
        message: String
    ) {
        ChatLog.i(tag, message)
        // The tag sets both the span name and the span code, so tag "ChatWindow" gives
        // "native_ChatWindow".
        val spanNameSuffix = "native_$tag"
        // Without a given traceId, each call gets a fresh random UUID as its span id.
        EagleEyeTracespanBuilder(spanNameSuffix).setSpanId(traceId).setSpanCode(spanNameSuffix)
            .startSpan().apply {
                setStatus(SpanStatus.SpanStatusCode.ok, message)
                end()
            }
    }
}
