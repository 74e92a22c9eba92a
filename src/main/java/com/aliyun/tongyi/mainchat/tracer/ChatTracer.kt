/*
 * Records tracing spans per agent, keeping one tracer and one most-recent span for each agent id.
 * Each trace call finds or creates the agent's TracerInstance, builds a span named after the Span
 * entry, stores it as lastSpan and ends it at once. The stored span is passed to the next
 * buildSpan call, so successive chat and SSE events stay linked. Passing isRoot starts a new
 * chain. mainChatTrace is trace with the empty agent id.
 */
package com.aliyun.tongyi.mainchat.tracer

import com.aliyun.ut.DeviceUtils
import com.aliyun.ut.tracing.ITraceScene
import com.aliyun.ut.tracing.TYTracerHelper
import com.efs.tracing.TracerConfig

object ChatTracer {

    class TracerInstance(val agentId: String) {
        /**
         * The scene name embeds the agent id, so every agent, including the main chat's empty id,
         * gets its own scene.
         */
        val tracer = TYTracerHelper.getTracer(object : ITraceScene {
            override val name: String
                get() = "message_list_${agentId}"
            override val tracerVersion: String
                get() = "1.0.0"
            // Built on first access and then reused, with the device utdid as the uid.
            override val tracerConfig: TracerConfig by lazy {
                TracerConfig().apply {
                    uid = DeviceUtils.getUtdid()
                }
            }
        })

        /**
         * Span from the agent's previous trace call, already ended when stored; it is linked into
         * the next span unless that call is a root.
         */
        var lastSpan: com.efs.tracing.Span? = null
    }

    enum class Span {
        createSession,
        sendMsg,
        continueSSEStart,
        retrySSEStart,
        sseSend,
        sseOpen,
        sseReceiveFirstPackage,
        sseReceive,
        sseClose,
        sseFailure,
        stopSSE
    }

    /**
     * One TracerInstance per agent id keeps the lastSpan chain across calls; entries are only ever
     * added.
     */
    private val tracerMapByAgentId = mutableMapOf<String, TracerInstance>()
    private fun getTracerInstance(agentId: String): TracerInstance {
        var tracerInstance = tracerMapByAgentId[agentId]
        if (tracerInstance == null) {
            tracerInstance = TracerInstance(agentId)
            tracerMapByAgentId[agentId] = tracerInstance
        }
        return tracerInstance
    }

    /**
     * 主对话页调用这个方法打点
     */
    fun mainChatTrace(
        spanName: Span,
        attributeMap: Map<String, String?>? = null,
        isRoot: Boolean = false
    ) {
        trace(spanName, "", attributeMap, isRoot)
    }

    /**
     * 定制了agent分方法
     */
    fun trace(
        spanName: Span,
        agentId: String = "",
        attributeMap: Map<String, String?>? = null,
        isRoot: Boolean = false
    ) {
        val tracerInstance = getTracerInstance(agentId)
        val span = TYTracerHelper.buildSpan(
            tracerInstance.tracer,
            spanName.name,
            attributeMap,
            if (isRoot) null else tracerInstance.lastSpan
        )
        // Stored before end() so the next call can link to it.
        tracerInstance.lastSpan = span
        span.end()
    }
}
