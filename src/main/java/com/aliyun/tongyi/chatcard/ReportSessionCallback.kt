/*
 * Reports a view click once a session id is known. The id is merged into the click parameters
 * under key c1, and the result goes to the tracker with the fragment's activity.
 */
package com.aliyun.tongyi.chatcard

import com.aliyun.ut.tracker.UTTrackerHelper

class ReportSessionCallback(
    private val actualParams: Map<String, String?>,
    private val fragment: TYHybridChatBaseFragment<*, *>,
    private val viewName: String,
) : (String) -> Unit {

    override fun invoke(sessionId: String) {

        val actualParams: Map<String, String?> = if (this.actualParams.isNotEmpty()) {
            // 添加 sessionId
            if (sessionId.isNotEmpty() && sessionId != "null") {
                this.actualParams.plus(mapOf("c1" to sessionId))
            } else {
                this.actualParams
            }
        } else {
            if (sessionId.isNotEmpty() && sessionId != "null") {
                mapOf("c1" to sessionId)
            } else {
                emptyMap()
            }
        }

        UTTrackerHelper.viewClickReporter(
            fragment.activity,
            viewName,
            actualParams
        )
    }
}
