package com.aliyun.tongyi.voicechatv1.mainchat

import com.aliyun.tongyi.voicechatv1.controller.VoiceChatControllerState

/**
 * Controller-state reducer that sets isMute and copies every other field.
 */
class SetMuted(
    private val muted: Boolean,
) : (VoiceChatControllerState) -> VoiceChatControllerState {
    override fun invoke(state: VoiceChatControllerState): VoiceChatControllerState =
        state.copy(isMute = muted)
}
