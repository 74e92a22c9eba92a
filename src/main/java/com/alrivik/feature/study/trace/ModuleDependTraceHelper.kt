/*
 * Records module dependency method calls as tracing spans when CmsServiceUtils reports tracing
 * enabled. Each call builds a span through CameraTraceHelper under one process-wide trace id and
 * tags it with class and method attributes. It then marks the span ok and ends it at once, so the
 * span marks an event rather than timing work.
 */
package com.alrivik.feature.study.trace

import com.efs.tracing.SpanStatus
import com.alrivik.feature.study.main.util.CmsServiceUtils
import java.util.UUID

/**
 * 模块依赖追踪工具类
 */
object ModuleDependTraceHelper {

    private const val dependCategory = "module_depend"
    private const val methodSpanName = "camera_module_depend_method"

    // 所有追踪共用的唯一ID
    private val traceId = UUID.randomUUID().toString()

    /**
     * 判断是否启用追踪
     */
    private val isTraceEnabled: Boolean
        get() = CmsServiceUtils.isModuleDependTraceEnabled()

    /**
     * 记录一次模块依赖的方法调用
     * @param className 类名
     * @param methodName 方法名
     */
    @JvmStatic
    fun recordMethodCall(className: String, methodName: String) {
        // The getter re-reads the setting on every call instead of caching it.
        if (!isTraceEnabled) {
            return
        }

        val builder = CameraTraceHelper.newSpanBuilder(methodSpanName, traceId, dependCategory)
        builder.setAttribute("isCameraModuleDepend", true)
        builder.setAttribute("className", className)
        builder.setAttribute("methodName", methodName)
        // The dim_ keys repeat the values as generic dimensions; dim_3 joins them, so Foo and bar
        // give Foo_bar.
        builder.setAttribute("dim_0", true)
        builder.setAttribute("dim_1", className)
        builder.setAttribute("dim_2", methodName)
        builder.setAttribute("dim_3", "${className}_${methodName}")

        val span = builder.startSpan()
        span.setStatus(SpanStatus.SpanStatusCode.ok, "方法追踪成功")
        span.end()
    }
}
