/*
 * Reports chat resource downloads as traces. buildTraceInfo opens a span tagged with the task's
 * fields when a download starts. reportResult later adds the outcome and timing to that TraceInfo
 * and reports it under one trace name.
 */
package com.alrivik.chat_native.config.download.stat

import com.alrivik.chat.config.download.ChatDownloadResult
import com.alrivik.chat.config.download.ChatDownloadTask
import com.alrivik.chat.trace.ChatSimpleTrace
import com.alrivik.chat.trace.TraceInfo
import com.alrivik.chat.trace.reportTrace

object DownloadTrace {

    private const val traceName = "chat_resource_download"
    private const val downloadResourcesKey = "download_resources"

    /**
     * Result fields are merged over the task extras, then inner_cost is written last so it
     * overrides any key of the same name. The span is updated only if one was started.
     */
    fun reportResult(innerCost: Long, info: TraceInfo?, result: ChatDownloadResult) {
        val curInfo = info ?: TraceInfo()
        curInfo.spanName = result.resultName
        curInfo.extras.putAll(result.toResultMap())
        curInfo.extras["inner_cost"] = innerCost.toString()
        curInfo.span?.let {
            ChatSimpleTrace.updateSpan(it, curInfo.spanName, curInfo.extras)
        }
        reportTrace(traceName, info?.key ?: "", curInfo)
    }

    /**
     * The task map serves as both the span attributes and the initial extras, so the final report
     * also carries the task's fields.
     */
    fun buildTraceInfo(task: ChatDownloadTask): TraceInfo {
        val taskMap = task.toTaskMap()
        return ChatSimpleTrace.startSpan(
            spanName = traceName,
            attrs = taskMap
        ).let {
            TraceInfo(it, extras = taskMap)
        }
    }

}
