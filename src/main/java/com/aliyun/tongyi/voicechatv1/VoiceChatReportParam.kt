/*
 * Holds the fields sent with each voice call tracking event.
 */
package com.aliyun.tongyi.voicechatv1

import com.aliyun.ut.tracker.UTTrackerHelper

data class VoiceChatReportParam(
    val sessionId: String?,
    val timestamp: Long,
    val version: String
) {
    /**
     * Declared in the body, so uid is read once per instance and is left out of equals, hashCode,
     * copy and toString.
     */
    val uid = UTTrackerHelper.getUserId()
}
