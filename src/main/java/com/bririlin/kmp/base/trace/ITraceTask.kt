/*
 * Defines the trace contract and one implementation that turns its calls into statistics events.
 * startTrace stamps the trace's start, and each span start stamps that span by name. endSpan and
 * endTrace each commit one "kmp_trace" event with the trace's name, id, business, code and elapsed
 * milliseconds. The short-named methods only forward to the full ones. createTraceTask builds a
 * new task on every call, so one task's state belongs to one trace, and startTrace must come first
 * or the events carry empty names and a cost counted from 0.
 */
package com.bririlin.kmp.base.trace

import com.alrivik.business.stat.StatAgent
import com.bririlin.kmp.base.utils.timeUtil
import java.util.concurrent.ConcurrentHashMap

/**
 * A trace of one task of the shared modules: a trace (its name and id) holding timed spans, a root
 * span and child spans under it. Each span that ends, and the trace itself, is recorded with its
 * code, its attributes and the time it took.
 */
interface ITraceTask {
    fun startTrace(traceName: String, traceId: String)

    fun startRootSpan(spanName: String)

    fun startChildSpan(spanName: String, parentSpan: String, attributes: Map<String, String>)

    fun endSpan(spanName: String, code: Int, attributes: Map<String, String>)

    fun endTrace(code: Int, attributes: Map<String, String>)

    fun setBizName(bizName: String)

    fun start(traceName: String, traceId: String) = startTrace(traceName, traceId)

    fun startRoot(spanName: String) = startRootSpan(spanName)

    fun startSpan(spanName: String, parentSpan: String, attributes: Map<String, String>) =
        startChildSpan(spanName, parentSpan, attributes)

    fun startChild(spanName: String, parentSpan: String, attributes: Map<String, String>) =
        startChildSpan(spanName, parentSpan, attributes)

    fun endChild(spanName: String, code: Int, attributes: Map<String, String>) = endSpan(spanName, code, attributes)

    fun end(code: Int, attributes: Map<String, String>) = endTrace(code, attributes)
}

/** The trace task: its spans recorded through the app's statistics (page "kmp_trace"). */
private class StatTraceTask : ITraceTask {
    /**
     * These are written by startTrace and setBizName and read when an event is committed. A
     * setBizName call therefore changes only the events committed after it.
     */
    private var traceName = ""
    private var traceId = ""
    private var bizName = ""
    private var startTime = 0L
    /**
     * Start times are keyed by span name alone, so a second open span with the same name replaces
     * the first one's start. Concurrent maps let spans start and end on different threads.
     */
    private val spanStarts = ConcurrentHashMap<String, Long>()
    /**
     * Only child spans get an entry here, so a root span's event carries "" as its parent.
     */
    private val spanParents = ConcurrentHashMap<String, String>()

    override fun startTrace(traceName: String, traceId: String) {
        this.traceName = traceName
        this.traceId = traceId
        startTime = timeUtil().currentTimeMillis
    }

    override fun startRootSpan(spanName: String) {
        spanStarts[spanName] = timeUtil().currentTimeMillis
    }

    /**
     * The attributes given here are not kept. Only those passed to endSpan reach the event.
     */
    override fun startChildSpan(spanName: String, parentSpan: String, attributes: Map<String, String>) {
        spanStarts[spanName] = timeUtil().currentTimeMillis
        spanParents[spanName] = parentSpan
    }

    override fun endSpan(spanName: String, code: Int, attributes: Map<String, String>) {
        // Ending a span that never started, or that already ended, records nothing. Removing the
        // entry turns a repeated endSpan into a no-op.
        val started = spanStarts.remove(spanName) ?: return
        commit("trace_span", code, attributes, started, mapOf("span" to spanName, "parent" to (spanParents.remove(spanName) ?: "")))
    }

    override fun endTrace(code: Int, attributes: Map<String, String>) {
        // Open spans are left as they are, and each further endTrace commits again, timed from the
        // same start.
        commit("trace_end", code, attributes, startTime, emptyMap())
    }

    override fun setBizName(bizName: String) {
        this.bizName = bizName
    }

    private fun commit(event: String, code: Int, attributes: Map<String, String>, started: Long, extra: Map<String, String>) {
        // Caller attributes go in first, so a caller key such as "code", "span" or "cost" is
        // overwritten by the values set below.
        val params = HashMap(attributes)
        params.putAll(extra)
        params["trace_name"] = traceName
        params["trace_id"] = traceId
        params["biz"] = bizName
        params["code"] = code.toString()
        // For example, a start at 1000 and a commit at 1250 give "250".
        params["cost"] = (timeUtil().currentTimeMillis - started).toString()
        StatAgent.commit("kmp_trace", StatAgent.EVENT_ID_CUSTOM, event, null, null, null, params)
    }
}

fun createTraceTask(): ITraceTask = StatTraceTask()
