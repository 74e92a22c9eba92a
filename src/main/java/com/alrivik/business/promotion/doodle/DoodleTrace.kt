/*
 * Records the steps of doodle loading as spans of one trace session, named by TRACE_NAME, through
 * StartupTraceUtils. Every report first checks a cached config switch. Until logTask is called
 * with START, reportTaskStart and reportTaskEnd only buffer their calls in two lists, which a
 * later logTask replays in order. registerTracer enables the session and registers a provider
 * once, and the provider builds the Tracer lazily, tagging it with the current theme. One random
 * session id, created on first use, ties all spans together.
 */
package com.alrivik.business.promotion.doodle

import com.efs.tracing.Tracer
import com.alrivik.feature.trace.StartupTraceUtils
import com.alrivik.feature.trace.TraceHelper
import com.alrivik.services.cms.CMSServiceUtil
import com.alrivik.ui.resource.ResHelper
import java.util.UUID

object DoodleTrace {
    private const val TAG = "DoodleTrace"
    /**
     * Used both as the tracer provider's name and as the trace name of every span.
     */
    const val TRACE_NAME = "doodle_trace"
    const val START = "start"
    // 解析服务端数据
    const val START_PARSE_CMS = "start_parse_cms"
    const val DATA_INFO_PARSED = "data_info_parsed"
    const val START_CREATE = "start_create"
    const val ATTACH_DOODLE = "attach_doodle"
    const val CREATE_RESULT = "create_result"
    const val CALLBACK = "callback"
    const val CHECK_CONFIG_PERIOD = "check_config_period"
    const val PLAY = "play"
    const val DIM_1 = "dim_1"
    const val DIM_2 = "dim_2"
    const val DIM_3 = "dim_3"
    
    private var enabled: Boolean? = null
    
    /**
     * Reads the switch once, defaulting to true when the config lacks it, and keeps that answer
     * for the rest of the process.
     */
    private fun isEnabled(): Boolean {
        if (enabled == null) {
            enabled = CMSServiceUtil.getBooleanConfig("cms_doodle_trace_enable", true)
        }
        return enabled!!
    }
    
    @Volatile
    private var tracerRegistered = false
    
    @Volatile
    private var tracer: Tracer? = null
    
    private fun registerTracer() {
        if (!tracerRegistered) {
            StartupTraceUtils.enableTrace(getSessionId(), true)
            // The provider may run later and more than once. It builds the tracer only while none
            // exists, so a null from createTracer leads to another attempt on the next request.
            StartupTraceUtils.registerTracerProvider(TRACE_NAME) { traceName, traceId ->
                if (tracer == null) {
                    tracer = TraceHelper.createTracer(traceName, 1.0, "")?.also {
                        try {
                            it.setGlobalVars("theme", if (ResHelper.isTransparentTheme()) "transparent" else if (ResHelper.isNightMode()) "night" else "day")
                        } catch (e: Exception) {
                        }
                    }
                }
                tracer
            }
            tracerRegistered = true
        }
    }
    
    /**
     * For example, buildDimensions("a") gives a map holding only dim_1 mapped to "a".
     */
    fun buildDimensions(dim1: String): Map<String, String> {
        return HashMap<String, String>().also {
            it[DIM_1] = dim1
        }
    }
    
    @Volatile
    private var sessionId: String? = null
    /**
     * The id is generated on the first call and then returned unchanged, so all spans of the
     * session share it.
     */
    fun getSessionId() : String {
        return sessionId ?: UUID.randomUUID().toString().also {
            sessionId = it
        }
    }
    
    /**
     * Has no effect until the provider has created the tracer, since tracer stays null before
     * that.
     */
    fun reportSeries(series: String) {
        try {
            tracer?.setGlobalVars("series", series)
        } catch (e: Exception) {
        }
    }
    
    fun logTask(taskName: String?, extras: Map<String, Any>? = null) {
        val start = System.currentTimeMillis()
        if (!isEnabled()) {
            return
        }
        // Only a START task sets the started flag, and nothing here clears it, so buffering stops
        // for good after that.
        if (taskName == START) {
            started = true
        }
        registerTracer()
        // Buffered starts are replayed once, on the first logTask from START on that finds any. Each start is
        // followed by its buffered ends with the same name, so ends keep their start's order and
        // timestamps.
        if (started && !cacheFlushed) {
            // When only ends are buffered, no replay happens and cacheFlushed stays false.
            if (pendingStarts.isNotEmpty()) {
                cacheFlushed = true
                pendingStarts.forEach {
                    val startTaskId = it.taskName
                    reportTaskStart(it.taskName, it.extras, it.timestamp)
                    pendingEnds.forEach {
                        if (it.taskName == startTaskId) {
                            reportTaskEnd(it.taskName, it.success, it.msg, it.extras, it.timestamp)
                        }
                    }
                }
                pendingStarts.clear()
                pendingEnds.clear()
            }
        }
        // Starting and at once finishing the span records the task as an instant marked
        // successful, with extras as its dimensions.
        StartupTraceUtils.startSpanWithDimensions(taskName, null, getSessionId(), "", TRACE_NAME, extras)
        StartupTraceUtils.finishSpan(taskName, getSessionId(), TRACE_NAME, null, true, null, extras)
        val cost = System.currentTimeMillis() - start
    }
    
    fun reportTaskEnd(
        taskName: String?,
        success: Boolean? = true, msg: String? = null, extras: Map<String, Any>? = null, timestamp: Long = 0L
    ) {
        val start = System.currentTimeMillis()
        if (!isEnabled()) {
            return
        }
        // A buffered end keeps the time it was buffered, not the timestamp argument.
        if (!started) {
            pendingEnds.add(TaskEndInfo(taskName, success, msg, extras, start))
            val cost = System.currentTimeMillis() - start
            return
        }
        // A null success is reported as true.
        StartupTraceUtils.finishSpan(taskName, getSessionId(), TRACE_NAME, null, success ?: true, msg, timestamp, extras)
        val cost = System.currentTimeMillis() - start
    }
    
    @Volatile
    private var started = false
    // 启动链清空标志
    @Volatile
    private var cacheFlushed = false
    /**
     * Filled only before started is set, and emptied by the replay in logTask.
     */
    private val pendingStarts = ArrayList<TaskStartInfo>()
    private val pendingEnds = ArrayList<TaskEndInfo>()
    
    fun reportTaskStart(taskName: String?, extras: Map<String, Any>? = null, timestamp: Long = 0L) {
        val start = System.currentTimeMillis()
        if (!isEnabled()) {
            return
        }
        
        // The buffered start keeps the time of this call, which the replay passes as the span's
        // timestamp.
        if (!started) {
            pendingStarts.add(TaskStartInfo(taskName, extras, start))
            val cost = System.currentTimeMillis() - start
            return
        }
        registerTracer()
        StartupTraceUtils.startLinkedSpan(taskName, taskName, null, getSessionId(), "", TRACE_NAME, timestamp, false, extras)
        val cost = System.currentTimeMillis() - start
    }
    
    data class TaskEndInfo(val taskName: String?, val success: Boolean?, val msg: String?, val extras: Map<String, Any>?, val timestamp: Long = System.currentTimeMillis())
    
    data class TaskStartInfo(val taskName: String?, val extras: Map<String, Any>?, val timestamp: Long = System.currentTimeMillis())
}
