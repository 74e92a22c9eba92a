/*
 * Function object that, when invoked, clears the controller's voice chat session id to null and
 * tags the update with its source.
 */
package com.aliyun.tongyi.voicechatv1.controller

internal class CancelVoiceChatSessionIdUpdater(
    private val controller: VoiceChatController,
    private val source: String,
) : () -> Unit {
    override fun invoke() {
        controller.sessionContext.updateVoiceChatSessionId(
            sessionId = null,
            source = source,
        )
    }
}
