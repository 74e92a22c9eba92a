/*
 * Reports chat streaming request timings, errors and retries through UTTrackerHelper, choosing one
 * of two event shapes on each call. When agentId is null or empty, it uses trackCustomEvent under
 * "main_agent_monitor" with positional c1–c3 keys. Otherwise it uses trackCustomPageEvent under a
 * fixed page id with named keys that include agentId. The methods share no state and need no call
 * order.
 */
package com.aliyun.tongyi.mainchat.tracker

import com.aliyun.ut.tracker.UTTrackerHelper

object ChatApmTracker {

    fun trackContinueRequest(duration: String, agentId: String? = null) {
        // isNullOrEmpty treats both null and "" as the main-agent case, so an empty agentId
        // produces the c1 format with no agentId entry.
        if (agentId.isNullOrEmpty()) {
            UTTrackerHelper.trackCustomEvent(
                "main_agent_monitor",
                "sse",
                "sse_continue_request",
                mapOf("c1" to duration)
            )

        } else {
            UTTrackerHelper.trackCustomPageEvent(
                "5176.agent_monitor.sse.0",
                "sse",
                "sse_continue_request",
                mapOf(
                    "agentId" to agentId,
                    "cost" to duration,
                )
            )
        }

    }

    /**
     * errorCode is recorded only in the agent branch, and the main-agent event keeps just errorMsg
     * as c1.
     */
    fun trackContinueRequestError(errorMsg: String, errorCode: String, agentId: String? = null) {
        if (agentId.isNullOrEmpty()) {
            UTTrackerHelper.trackCustomEvent(
                "main_agent_monitor",
                "sse",
                "sse_continue_request_error",
                mapOf("c1" to errorMsg)
            )
        } else {
            UTTrackerHelper.trackCustomPageEvent(
                "5176.agent_monitor.sse.0",
                "sse",
                "sse_continue_request_error",
                mapOf(
                    "agentId" to agentId,
                    "errorMsg" to errorMsg,
                    "errorCode" to errorCode,
                )
            )
        }

    }

    /**
     * Example: trackRetry("m1", "s1", "2") sends c1=m1, c2=s1 and c3=2, while adding agentId "a"
     * sends agentId, msgId, sessionId and retryTimes keys instead.
     */
    fun trackRetry(msgId: String, sessionId: String, retryTimes: String, agentId: String? = null) {
        if (agentId.isNullOrEmpty()) {
            UTTrackerHelper.trackCustomEvent(
                "main_agent_monitor",
                "sse",
                "sse_retry",
                mapOf("c1" to msgId, "c2" to sessionId, "c3" to retryTimes)
            )
        } else {
            UTTrackerHelper.trackCustomPageEvent(
                "5176.agent_monitor.sse.0",
                "sse",
                "sse_retry",
                mapOf(
                    "agentId" to agentId,
                    "msgId" to msgId,
                    "sessionId" to sessionId,
                    "retryTimes" to retryTimes,
                )
            )
        }

    }

    /**
     * Same shape as trackContinueRequest but with the event name "sse_request", and duration is
     * passed on unchanged as c1 or cost.
     */
    fun trackRequest(duration: String, agentId: String? = null) {
        if (agentId.isNullOrEmpty()) {
            UTTrackerHelper.trackCustomEvent(
                "main_agent_monitor",
                "sse",
                "sse_request",
                mapOf("c1" to duration)
            )
        } else {
            UTTrackerHelper.trackCustomPageEvent(
                "5176.agent_monitor.sse.0",
                "sse",
                "sse_request",
                mapOf(
                    "agentId" to agentId,
                    "cost" to duration,
                )
            )
        }

    }

    /**
     * Mirrors trackContinueRequestError under "sse_request_error", and again errorCode is dropped
     * when agentId is null or empty.
     */
    fun trackRequestError(errorMsg: String, errorCode: String, agentId: String? = null) {
        if (agentId.isNullOrEmpty()) {
            UTTrackerHelper.trackCustomEvent(
                "main_agent_monitor",
                "sse",
                "sse_request_error",
                mapOf("c1" to errorMsg)
            )
        } else {
            UTTrackerHelper.trackCustomPageEvent(
                "5176.agent_monitor.sse.0",
                "sse",
                "sse_request_error",
                mapOf(
                    "agentId" to agentId,
                    "errorMsg" to errorMsg,
                    "errorCode" to errorCode,
                )
            )
        }

    }
}
