/*
 * Reports the timing, errors and retries of SSE requests. Every method picks one of two paths
 * based on agentId. A null or empty agentId goes to viewClickReporter under main_agent_monitor
 * with positional keys c1 to c3. Any other value goes to customReporterSpm with a fixed spm string
 * and named keys that include agentId. Both paths use the same event name, and the values are
 * passed on unchanged as strings.
 */
package com.aliyun.tongyi.messagelist.tracker

import com.aliyun.ut.tracker.UTTrackerHelper

object ChatApmTracker {
    fun sseRequest(duration:String, sessionId:String, agentId: String? = null) {
        if(agentId.isNullOrEmpty()){
            // Here duration becomes c1 and sessionId becomes c2.
            UTTrackerHelper.viewClickReporter("main_agent_monitor","sse","sse_request",
                mapOf("c1" to duration, "c2" to sessionId))


        } else {
            // isNullOrEmpty returned false, so agentId is smart-cast to a non-null String and can
            // go straight into the map.
            UTTrackerHelper.customReporterSpm("5176.agent_monitor.sse.0",
                "sse","sse_request", mapOf("agentId" to agentId, "cost" to duration,
                    "sessionId" to sessionId
                ))
        }
    }

    fun sseRequestError(errorMsg:String, errorCode:String, agentId: String? = null) {
        if(agentId.isNullOrEmpty()){
            // errorCode is not sent on this path; only errorMsg goes out, as c1.
            UTTrackerHelper.viewClickReporter("main_agent_monitor",
                "sse", "sse_request_error", mapOf("c1" to errorMsg))

        } else {
            UTTrackerHelper.customReporterSpm("5176.agent_monitor.sse.0",
                "sse","sse_request_error", mapOf("agentId" to agentId, "errorMsg" to errorMsg,
                    "errorCode" to errorCode
                ))
        }
    }

    /**
     * No session id is reported for continue requests. The duration goes out as c1 on the main
     * path and as cost on the agent path.
     */
    fun sseContinueRequest(duration:String, agentId: String? = null) {
        if(agentId.isNullOrEmpty()){
            UTTrackerHelper.viewClickReporter("main_agent_monitor",
                "sse", "sse_continue_request", mapOf("c1" to duration))

        } else {
            UTTrackerHelper.customReporterSpm("5176.agent_monitor.sse.0",
                "sse","sse_continue_request", mapOf("agentId" to agentId,
                    "cost" to duration))
        }
    }

    fun sseContinueRequestError(errorMsg:String, errorCode:String, agentId: String? = null) {
        if(agentId.isNullOrEmpty()){
            // As with sseRequestError, this path drops errorCode.
            UTTrackerHelper.viewClickReporter("main_agent_monitor",
                "sse", "sse_continue_request_error", mapOf("c1" to errorMsg))

        } else {
            UTTrackerHelper.customReporterSpm("5176.agent_monitor.sse.0",
                "sse","sse_continue_request_error", mapOf("agentId" to agentId,
                    "errorMsg" to errorMsg, "errorCode" to errorCode))
        }
    }

    fun sseRetry(msgId:String, sessionId:String, retryTimes:String, agentId: String? = null) {
        if(agentId.isNullOrEmpty()){
            // The keys are positional: msgId as c1, sessionId as c2 and retryTimes as c3.
            // retryTimes is already a String, so the caller formats it.
            UTTrackerHelper.viewClickReporter("main_agent_monitor",
                "sse", "sse_retry", mapOf("c1" to msgId, "c2" to sessionId, "c3" to retryTimes))

        } else {
            UTTrackerHelper.customReporterSpm("5176.agent_monitor.sse.0",
                "sse","sse_retry", mapOf("agentId" to agentId,
                    "msgId" to msgId, "sessionId" to sessionId,
                    "retryTimes" to retryTimes))
        }
    }


}
