package com.aliyun.tongyi.beans

import java.io.Serializable

/**
 * The recommendation algorithm's trace data that comes with a recommended item. The build*Trace
 * calls make the log entry of one event on that item (RecommendTraceHelper uploads it): a copy
 * that names the event, its spm and its label or duration.
 */
class RecommendTraceBean : Serializable {
    var eventType: String? = null
    var spm: String? = null
    var name: String? = null
    var duration: Long? = null

    fun buildClickTrace(spm: String, name: String): RecommendTraceBean = trace("click", spm, name, null)

    fun buildExposureTrace(spm: String, name: String): RecommendTraceBean = trace("exposure", spm, name, null)

    fun buildVideoConsumeTrace(spm: String, duration: Long): RecommendTraceBean = trace("video_consume", spm, null, duration)

    fun buildPageConsumeTrace(spm: String, duration: Long): RecommendTraceBean = trace("page_consume", spm, null, duration)

    private fun trace(eventType: String, spm: String, name: String?, duration: Long?): RecommendTraceBean {
        val trace = RecommendTraceBean()
        trace.eventType = eventType
        trace.spm = spm
        trace.name = name
        trace.duration = duration
        return trace
    }
}
