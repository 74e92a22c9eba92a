/*
 * Reports the stages of an oral-practice translation session (init, connect, response, error, end,
 * close) as tracing spans named "oral_practice_translate_" plus a stage suffix. Two flags suppress
 * duplicates: only the first init and the first response of a session are reported, and end or
 * close clears both for the next session. Each report asks TYTracerHelper for a tracer with a new
 * scene object, builds a span, sets it ok unless an error message is passed, and ends it at once.
 */
package com.aliyun.tongyi.oralpractice.tracer

import com.aliyun.tongyi.utils.DeveloperUtil
import com.aliyun.ut.DeviceUtils
import com.aliyun.ut.tracing.ITraceScene
import com.aliyun.ut.tracing.TYTracerHelper
import com.efs.tracing.SpanStatus
import com.efs.tracing.Tracer
import com.efs.tracing.TracerConfig

/**
 * 口语实践翻译进度上报
 */
object OralPracticeTranslateTracer {

    /**
     * 埋点名称
     */
    private const val TRACK_NAME = "oral_practice_translate"

    /**
     * Set by reportTranslatorInit and cleared only by end or close, so repeated init calls in one
     * session set dim_0 and report "init" once.
     */
    private var isTracing = false
    /**
     * Shared by both response methods: whichever of resp_success or resp_msg comes first is
     * reported, and the other is skipped until end or close resets the flag.
     */
    private var isTranslateResp = false

    private fun getTracer(): Tracer {
        return TYTracerHelper.getTracer(object : ITraceScene {
            override val name = TRACK_NAME
            override val tracerVersion = "1.0.0"
            override val tracerConfig: TracerConfig

            init {
                tracerConfig = TracerConfig()
                // Spans upload at once only when developer mode is enabled.
                tracerConfig.uploadRightNow = DeveloperUtil.enable() // 是否立即上报
                tracerConfig.uid = DeviceUtils.getUtdid()
            }
        })
    }

    /**
     * 上报开始连接
     */
    fun reportTranslatorInit(agentId:String) {
        if (isTracing) return
        isTracing = true
        // The agent id is set as a global var before the init span is built, so that span and
        // later ones can carry it.
        getTracer().setGlobalVars("dim_0",agentId)
        reportSpan("init")
    }

    /**
     * 上报连接成功
     */
    fun reportTranslatorConnected() {
        reportSpan("connected_success")
    }

    /**
     * 上报连接失败
     */
    fun reportTranslatorConnectedError(errMsg: String?) {
        reportSpan("connected_error", mapOf("errMsg" to errMsg))
    }

    /**
     * 上报收到resp
     */
    fun reportTranslateRespSuccess() {
        if (isTranslateResp) return
        isTranslateResp = true
        reportSpan("resp_success")
    }

    /**
     * 上报收到resp
     */
    fun reportTranslateRespMsg() {
        if (isTranslateResp) return
        isTranslateResp = true
        reportSpan("resp_msg")
    }

    /**
     * 上报错误
     */
    fun reportTranslateRespError(errMsg: String?) {
        // A null message becomes "", which is still non-null, so reportSpan always marks this span
        // as error.
        reportSpan("resp_error", mapOf("errMsg" to errMsg), errMsg ?: "")
    }

    /**
     * 上报结束
     */
    fun reportTranslatorEnd(isActive: Boolean) {
        isTranslateResp = false
        isTracing = false
        reportSpan("end", mapOf("isActive" to isActive.toString()))
    }

    /**
     * 上报关闭
     */
    fun reportTranslatorClose() {
        isTranslateResp = false
        isTracing = false
        reportSpan("close")
    }

    private fun reportSpan(
        spanName: String,
        attributeMap: Map<String, String?>? = null,
        errMsg: String? = null
    ) {
        val span = TYTracerHelper.buildSpan(getTracer(), TRACK_NAME + "_" + spanName, attributeMap)
        // Only reportTranslateRespError passes errMsg, so every other stage ends with ok status.
        if (errMsg == null) {
            span.setStatus(SpanStatus.SpanStatusCode.ok, "")
        } else {
            span.setStatus(SpanStatus.SpanStatusCode.error, errMsg)
        }
        span.end()
    }
}
