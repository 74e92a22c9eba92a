/*
 * Runs traced blocks under the fixed name second_party_task_tracer and a module-wide traceId.
 * traceSuspend and traceBlocking both pass the current traceId to the newRunTracing helpers and
 * return whatever the block returns. The traceId stays the same across calls until resetTraceId
 * replaces it.
 */
package com.bririlin.qc.second_party_task.trace

import com.efs.tracing.kmp.Span
import com.bririlin.kmp.base.platform.UUID
import com.bririlin.qc.monitor.trace.KmpTraceInfo
import com.bririlin.qc.monitor.trace.newRunTracing
import com.bririlin.qc.monitor.trace.newRunTracingSuspend

/**
 * 二方任务模块自定义追踪器。
 *
 * 提供模块内独立的 traceId 与追踪能力，追踪统一使用 [TRACE_NAME]。
 *
 * 用法：
 * ```
 * SecondPartyTaskTracer.traceSuspend("spt_event_xxx") { trace ->
 *     // 业务逻辑
 * }
 * ```
 */
object SecondPartyTaskTracer {
    const val TRACE_NAME = "second_party_task_tracer"

    /**
     * Generated once when the object is first used; every trace shares this value until it is
     * reset.
     */
    private var traceId: String = UUID.getRandomUUID().toString()

    /**
     * 重置 traceId，用于跨任务边界时生成新的追踪标识
     */
    fun resetTraceId() {
        // Only spans started after this call see the new id; calls already running keep the value
        // they were given.
        traceId = UUID.getRandomUUID().toString()
    }

    /**
     * 挂起版本追踪
     */
    suspend fun <R> traceSuspend(
        spanName: String,
        parentSpan: Span? = null,
        block: suspend (KmpTraceInfo) -> R,
    ): R = newRunTracingSuspend(TRACE_NAME, traceId, spanName, parentSpan, block)

    /**
     * 同步版本追踪，适用于非挂起场景
     */
    fun <R> traceBlocking(
        spanName: String,
        parentSpan: Span? = null,
        block: (KmpTraceInfo) -> R,
    ): R = newRunTracing(TRACE_NAME, traceId, spanName, parentSpan, block)
}
