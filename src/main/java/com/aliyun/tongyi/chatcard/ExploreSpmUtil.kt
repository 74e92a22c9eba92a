package com.aliyun.tongyi.chatcard

import com.aliyun.ut.tracker.UTTrackerHelper

/**
 * Reports a message sent from a chat page (its page, session and how it was entered).
 */
object ExploreSpmUtil {
    const val INPUT_METHOD_TEXT = "text"

    fun messageSend(pageName: String?, sessionId: String?, inputText: String?, inputMethod: String) {
        UTTrackerHelper.viewClickReporterSpm(
            "", pageName ?: "", "message_send",
            mapOf("sessionId" to (sessionId ?: ""), "inputMethod" to inputMethod, "length" to (inputText?.length ?: 0).toString())
        )
    }
}
