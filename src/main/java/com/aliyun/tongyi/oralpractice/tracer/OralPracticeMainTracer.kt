/*
 * Records one oral-practice session as a chain of tracing spans. startTrace opens a root span and
 * turns tracing on. Each chained report builds a span under currentSpan, ends it at once and,
 * while tracing, makes it the new currentSpan, so config, permission, web-ready, connection and
 * message steps nest one under the last. The JS-event, user-request and caption reports build
 * standalone spans with no parent and leave the chain alone. stopTrace ends the root span and
 * clears the state; reports made before startTrace or after stopTrace still emit spans, but with
 * no parent.
 */
package com.aliyun.tongyi.oralpractice.tracer

import com.aliyun.tongyi.utils.DeveloperUtil
import com.aliyun.ut.DeviceUtils
import com.aliyun.ut.tracing.ITraceScene
import com.aliyun.ut.tracing.TYTracerHelper
import com.efs.tracing.Span
import com.efs.tracing.SpanStatus
import com.efs.tracing.TracerConfig
import com.efs.tracing.Tracer

/**
 * 口语陪练主业务trace, oral_practice_main
 */
class OralPracticeMainTracer {
    /**
     * Guards start and stop so repeated calls are ignored, and decides whether chained spans
     * advance currentSpan.
     */
    private var isTracing = false
    private var rootSpan: Span? = null
    private var currentSpan: Span? = null

    /**
     * Each read calls getTracer with a new scene object that has the same name, version and
     * config; immediate upload follows DeveloperUtil.enable().
     */
    private val tracer: Tracer
        get() = TYTracerHelper.getTracer(object : ITraceScene {
            override val name: String = TRACK_NAME

            override val tracerVersion: String = "1.0.0"

            override val tracerConfig: TracerConfig = TracerConfig().apply {
                uploadRightNow = DeveloperUtil.enable()
                uid = DeviceUtils.getUtdid()
            }
        })

    /**
     * 开始上报
     */
    fun startTrace(agentId: String) {
        if (isTracing) return
        isTracing = true
        currentSpan = null
        // Tags the trace with the agent id under the global key dim_0 before the root span is
        // built.
        tracer.setGlobalVars("dim_0", agentId)
        rootSpan = TYTracerHelper.buildSpan(tracer, "start")
        // Chained reports hang from the root until the first of them replaces currentSpan.
        currentSpan = rootSpan
    }

    /**
     * 上报config结果，errMsg为null时成功
     */
    fun reportConfig(errMsg: String? = null) {
        reportSpan(currentSpan, "config", errMsg = errMsg)
    }

    /**
     * 告知用户权限结果
     */
    fun reportPermission(isAgree: Boolean) {
        reportSpan(currentSpan, "permission", mapOf(Pair("is_agree", isAgree.toString())))
    }

    /**
     * web就绪
     */
    fun reportWebReady() {
        reportSpan(currentSpan, "web_ready")
    }

    /**
     * 通话建立成功
     */
    fun reportConnectedSuccess(sessionId: String?, voiceChatSessionId: String?) {
        reportSpan(
            currentSpan, "connected_success", mapOf(
                Pair("session_id", sessionId),
                Pair("voice_chat_session_id", voiceChatSessionId)
            )
        )
    }

    /**
     * 通话建立失败
     */
    fun reportConnectedFailure(errMsg: String? = null) {
        reportSpan(currentSpan, "connected_failure", errMsg = errMsg)
    }

    /**
     * 消息展示
     */
    fun reportMessageShow() {
        reportSpan(currentSpan, "message_show")
    }

    /**
     * 传递给web的JS事件
     */
    fun reportPostJSEvent(eventName: String, eventMsg: String) {
        // A null parent and singleSpan set to true keep this event out of the chain.
        reportSpan(
            null,
            "post_js_event",
            mapOf(Pair("event_name", eventName), Pair("event_msg", eventMsg)),
            singleSpan = true
        )
    }

    /**
     * 用户发送的请求
     */
    fun reportUserReq(contentType: String, content: String, cardCode: String?) {
        reportSpan(
            null,
            "user_req",
            mapOf(Pair("content_type", contentType), Pair("content", content), Pair("card_code", cardCode ?: "")),
            singleSpan = true
        )
    }

    /**
     * 收到的字幕
     */
    fun reportCaptionResp(sessionId: String?, voiceChatSessionId: String?, msgId: String?, eventType: String?) {
        reportSpan(
            null,
            "caption_resp",
            mapOf(
                Pair("session_id", sessionId ?: ""),
                Pair("voice_chat_session_id", voiceChatSessionId ?: ""),
                Pair("msg_id", msgId ?: ""),
                Pair("event_type", eventType ?: "")
            ),
            singleSpan = true
        )
    }

    /**
     * 停止链路
     */
    fun stopTrace() {
        if (!isTracing) return
        isTracing = false
        // Only the root is ended here, because chained spans were already ended as they were
        // reported.
        rootSpan?.end()
        rootSpan = null
        currentSpan = null
    }

    private fun reportSpan(
        parentSpan: Span?,
        spanName: String,
        attributeMap: Map<String, String?>? = null,
        errMsg: String? = null,
        singleSpan: Boolean = false
    ) {
        // The span name gets the track prefix, so the spanName config becomes
        // oral_practice_main_config.
        val span = TYTracerHelper.buildSpan(tracer, "$TRACK_NAME" + "_" + spanName, attributeMap, parentSpan)
        // A null errMsg marks the span ok with an empty message; any other value, even an empty
        // one, marks it error with that text.
        if (errMsg == null) {
            span.setStatus(SpanStatus.SpanStatusCode.ok, "")
        } else {
            span.setStatus(SpanStatus.SpanStatusCode.error, errMsg)
        }
        // The span is ended right away, so it can only serve as a parent for later spans.
        span.end()
        if (isTracing && !singleSpan) {
            currentSpan = span
        }
    }

    companion object {
        private const val TRACK_NAME = "oral_practice_main"
    }
}
