/*
 * Reports tracing for one caption event: a message-shown event the first time on this activity,
 * and a caption response each time the event type differs from the last one seen.
 */
package com.aliyun.tongyi.oralpractice

import com.aliyun.tongyi.voicechatv1.controller.caption.VoiceChatCaptionEvent

class CaptionEventTask(
    private val activity: OralPracticeActivity,
    private val convCallback: OralPracticeConvCallback,
    private val event: VoiceChatCaptionEvent
) {

    fun execute() {
        if (activity.isFirstMessageShow) {
            activity.tracer.reportMessageShow()
            activity.isFirstMessageShow = false
        }
        // The last type is stored on convCallback, so it is shared across tasks: types A, A, B
        // report twice.
        if (convCallback.captionEventState != event.eventType) {
            convCallback.captionEventState = event.eventType
            activity.tracer.reportCaptionResp(
                event.sessionId,
                event.voiceChatSessionId,
                event.msgId,
                event.eventType
            )
        }
    }
}
