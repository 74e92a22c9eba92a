/*
 * Function object that, when invoked, clears the controller's session id by setting it to null and
 * tags the update with its source.
 */
package com.aliyun.tongyi.voicechatv1.controller

internal class CancelSessionIdUpdater(
    private val controller: VoiceChatController,
    private val source: String,
) : () -> Unit {
    override fun invoke() {
        controller.sessionContext.updateSessionId(
            sessionId = null,
            source = source,
        )
    }
}
