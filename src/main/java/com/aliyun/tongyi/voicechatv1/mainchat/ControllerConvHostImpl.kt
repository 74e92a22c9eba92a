/*
 * Adapts MainVoiceChatActivity to the controller's host interface. Queries are answered from the
 * activity's controller and voice-chat state, and exit and finish requests are passed back to the
 * activity.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import com.aliyun.tongyi.voicechatv1.bean.SessionUpdateRequest
import com.aliyun.tongyi.voicechatv1.controller.IVoiceChatControllerHost

private class ControllerConvHostImpl(
    private val activity: MainVoiceChatActivity
) : IVoiceChatControllerHost {
    override fun exit(source: String) {
        activity.exit(source = source)
    }

    override fun getChatMode(): String {
        // The mode string comes only from isDuplex: true yields "duplex" and false yields
        // "tap2talk".
        return if (activity.controllerState.isDuplex) "duplex" else "tap2talk"
    }

    override fun getSubBizScene(): String? {
        // Null when no sub-scene is selected or the selected bean has no code.
        return activity.voiceChatState.selectedSubBizSceneBean?.code
    }

    override fun getBizScene(): String {
        return "voice_chat"
    }

    override fun finishHost() {
        activity.finish()
    }

    override fun buildSessionUpdateRequest(
        isSayHello: Boolean, bizPayloadAction: String?
    ): SessionUpdateRequest {
        // Returns a request built with the no-argument constructor, whatever isSayHello and
        // bizPayloadAction are.
        return SessionUpdateRequest()
    }
}
