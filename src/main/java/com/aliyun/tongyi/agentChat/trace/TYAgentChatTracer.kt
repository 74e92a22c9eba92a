/*
 * Records one trace per agent chat session. startTrace stores the agent id as a global dimension
 * and opens a root span. Each report call builds and at once ends a named child span under that
 * root. stopTrace ends the root. Report calls made before startTrace or after stopTrace do
 * nothing, because no root exists then. The isTracing flag turns repeated start or stop calls into
 * no-ops.
 */
package com.aliyun.tongyi.agentChat.trace

import com.aliyun.tongyi.utils.DeveloperUtil
import com.aliyun.ut.DeviceUtils
import com.aliyun.ut.tracing.ITraceScene
import com.aliyun.ut.tracing.TYTracerHelper
import com.efs.tracing.Span
import com.efs.tracing.Tracer
import com.efs.tracing.TracerConfig

/**
 * 埋点
 * */
@Suppress("SpellCheckingInspection")
object TYAgentChatTracer {

    private const val TRACK_NAME = "ty_agent_chat"
    private var isTracing = false
    private var rootSpan: Span? = null

    /**
     * Each call passes a scene with the same fixed name and version, so every span comes from the
     * tracer for the same scene.
     */
    private fun getTracer(): Tracer {
        return TYTracerHelper.getTracer(object : ITraceScene {
            override val name: String = TRACK_NAME
            override val tracerVersion: String = "1.0.0"
            override val tracerConfig: TracerConfig = TracerConfig().apply {
                // 只有开发者模式才实时上传
                uploadRightNow = DeveloperUtil.enable()
                // The device utdid is used as the uid on every trace.
                uid = DeviceUtils.getUtdid()
            }
        })
    }

    fun startTrace(agentId: String) {
        if (isTracing) return
        isTracing = true
        getTracer().setGlobalVars("dim_0", agentId)// dim_0 固定为应用id
        rootSpan = TYTracerHelper.buildSpan(
            tracer = getTracer(),
            spanName = "${TRACK_NAME}_root",
        )
    }

    fun reportCreate() {
        reportSpan(stageName = "create")
    }

    fun reportPHAUrl(url: String) {
        reportSpan(stageName = "pha_url", attributeMap = mapOf("url" to url))
    }

    fun reportConfig() {
        reportSpan(stageName = "config")
    }

    fun reportReady() {
        reportSpan(stageName = "ready")
    }

    fun reportExit() {
        reportSpan(stageName = "exit")
    }

    fun stopTrace() {
        if (!isTracing) return
        isTracing = false
        rootSpan?.end()
        rootSpan = null
    }

    @Suppress("SameParameterValue")
    private fun reportSpan(stageName: String, attributeMap: Map<String, String>? = null) {
        // With no root span the stage is dropped, not sent as a span with no parent.
        val root = rootSpan ?: return
        // Ending the child right away makes it a point-in-time marker. For example, reportPHAUrl
        // builds span ty_agent_chat_pha_url with a url attribute under the root.
        TYTracerHelper.buildSpan(
            tracer = getTracer(),
            spanName = "${TRACK_NAME}_$stageName",
            attributesMap = attributeMap,
            parentSpan = root
        ).end()
    }
}
