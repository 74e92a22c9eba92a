/*
 * Records chat lifecycle events as spans and keeps one tracer per agent id. Each call to trace
 * finds or creates that agent's TracerInstance and builds a span. The span's parent is the
 * instance's previous span unless isRoot is set. The new span is saved as lastSpan and ended at
 * once, so an agent's spans form a chain in call order.
 */
package com.aliyun.tongyi.messagelist.tracer

import com.aliyun.ut.DeviceUtils
import com.aliyun.ut.tracing.ITraceScene
import com.aliyun.ut.tracing.TYTracerHelper
import com.efs.tracing.Tracer
import com.efs.tracing.TracerConfig

object ChatTracer {

    /**
     * Spans are recorded under their enum constant names, so renaming a constant changes the
     * recorded span name.
     */
    enum class Span {
        // 新建session
        createSession,

        // 发送消息
        sendMsg,

        //继续
        continueSSEStart,

        //重试
        retrySSEStart,

        // 发送SSE
        sseSend,

        // 建连成功
        sseOpen,

        // 接收到首包
        sseReceiveFirstPackage,

        // 接收到包
        sseReceive,

        // 关闭连接
        sseClose,

        // 出错
        sseFailure,

        // 停止SSE
        stopSSE,

    }

    /**
     * An entry is added the first time an agent id is traced, and this object never removes one.
     */
    private val tracerMapByAgentId: MutableMap<String, TracerInstance> = mutableMapOf()

    private fun getTracerInstance(agentId: String): TracerInstance {
        return tracerMapByAgentId.getOrPut(agentId) {
            TracerInstance(agentId)
        }
    }

    class TracerInstance(val agentId: String) {
        /**
         * The scene name is built once per instance from its agent id, so each agent reports under
         * its own scene.
         */
        val tracer: Tracer = TYTracerHelper.getTracer(object : ITraceScene {
            override val name: String = "message_list_$agentId"

            override val tracerVersion: String = "1.0.0"

            // Built on first access, with the device id from DeviceUtils as the uid.
            override val tracerConfig: TracerConfig by lazy {
                val tracerConfig = TracerConfig()
                tracerConfig.uid = DeviceUtils.getUtdid()
                tracerConfig
            }
        })

        /**
         * The parent for this instance's next non-root span; it is null until the first trace.
         */
        var lastSpan : com.efs.tracing.Span? = null
    }

    /**
     * Uses the empty agent id, so main-chat spans share one chain that is kept apart from every
     * agent's chain.
     */
    fun mainChatTrace(spanName: Span, attributeMap: Map<String, String>? = null,
                      isRoot: Boolean = false) {
        trace(spanName, "", attributeMap, isRoot)
    }

    fun trace(spanName: Span, agentId: String = "", attributeMap: Map<String, String>? = null,
              isRoot: Boolean = false) {
        val tracerInstance = getTracerInstance(agentId)
        tracerInstance.run {
            // For example, trace(createSession, isRoot = true) followed by trace(sendMsg) makes
            // the sendMsg span a child of the createSession span.
            val span = TYTracerHelper.buildSpan(
                tracer, spanName.name, attributeMap, if (isRoot) {
                    null
                } else {
                    lastSpan
                })
            // Saved before end() so the next call can use it as a parent even though it has
            // already ended.
            lastSpan = span

            span.end()
        }
    }

}
