/*
 * Base class for editor tracers that open and close ITraceTask instances under one shared trace
 * name. startTask builds a task, gives it an id and the subclass's biz name, and returns it. The
 * caller later passes that task to endTask with a result code and data. Failures go to overridable
 * hooks instead of propagating.
 */
package com.brarelor.trace.base

import com.brarelor.trace.EditorTracer
import com.bririlin.kmp.base.trace.ITraceTask
import com.bririlin.kmp.base.trace.createTraceTask
import java.util.UUID

/**
 * 链路追踪基类
 *
 * 提供编辑器各业务的链路追踪能力
 * 统一traceName便于在一个任务中追踪多个阶段
 */
abstract class BaseTracer {

    companion object {
        private const val editorTraceName = "EditorTrace"

        /** 统一的 TraceName，便于在一个任务中追踪多个阶段 */
        const val UNIFIED_TRACE_NAME = "ai_editor_trace"

    }

    private val defaultTraceName: String = UNIFIED_TRACE_NAME

    /**
     * 获取业务名称
     * 由子类实现
     */
    abstract fun getBizName(): String

    /**
     * 获取 TraceName
     * 子类可以重写此方法来自定义 TraceName
     */
    open fun getTraceName(): String = defaultTraceName

    /**
     * 开始链路追踪
     *
     */
    protected fun startTask(): ITraceTask? {
        // Any exception while creating, starting or tagging the task is passed to logError and
        // turns into null. endTask treats that null as a missing task.
        return try {
            // The id comes from EditorTracer.currentTraceId() when it is non-null, otherwise from
            // a random UUID.
            val traceId = generateTraceId()
            val task = createTraceTask()

            // 设置 TraceId
            task.start(traceName = getTraceName(), traceId = traceId)

            // 设置业务名称（用于区分不同业务场景）
            task.setBizName(getBizName())

            // This hook runs only after start and setBizName have both succeeded.
            recordTraceId(traceId)

            task
        } catch (e: Exception) {
            logError("startTask", e)
            null
        }
    }

    /**
     * 结束链路追踪
     *
     * @param code 结果码，上报异常时以 -1 兜底
     * @param data 结果数据
     */
    protected fun endTask(task: ITraceTask?, code: Int, data: Map<String, String>) {
        // A null task, for example from a failed startTask, is only logged, and nothing is sent.
        if (task == null) {
            logError("endTask", IllegalStateException("task is null"))
            return
        }

        try {
            task.end(code, data)
            recordResult(code, data.size)
        } catch (e: Exception) {
            logError("endTask", e)
            // If end or recordResult throws, a second end with code -1 and empty data is tried. A
            // failure of that second call is swallowed.
            try {
                task.end(-1, emptyMap())
            } catch (fallbackError: Exception) {
                // 兜底上报失败时忽略
            }
        }
    }

    /**
     * 生成追踪 ID
     * 优先使用 EditorTracer 的 TraceId
     * 如果为空，则生成 UUID
     */
    protected fun generateTraceId(): String = EditorTracer.currentTraceId() ?: UUID.randomUUID().toString()

    /**
     * 记录追踪ID的回调
     * 子类可以重写此方法来记录追踪ID
     */
    protected open fun recordTraceId(traceId: String) {}

    /**
     * 记录错误的回调
     * 子类可以重写此方法来记录错误
     */
    protected open fun logError(method: String, error: Exception) {}

    /**
     * 记录结果的回调
     * 子类可以重写此方法来记录结果
     */
    protected open fun recordResult(code: Int, dataSize: Int) {}
}
