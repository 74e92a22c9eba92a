/*
 * When a session starts, reports connection success with both session ids, then asks the activity
 * for the summary word.
 */
package com.aliyun.tongyi.oralpractice

class SessionStartTask(private val activity: OralPracticeActivity) {

    fun execute() {
        activity.tracer.reportConnectedSuccess(
            activity.sessionContext.sessionId,
            activity.sessionContext.voiceChatSessionId
        )
        activity.reqSummaryWord()
    }

}
