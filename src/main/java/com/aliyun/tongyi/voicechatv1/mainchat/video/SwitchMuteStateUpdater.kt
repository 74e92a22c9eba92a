package com.aliyun.tongyi.voicechatv1.mainchat.video

import com.aliyun.tongyi.voicechatv1.controller.VoiceChatControllerState

class SwitchMuteStateUpdater(private val muted: Boolean) : Function1<VoiceChatControllerState, VoiceChatControllerState> {

    /**
     * Returns a copy where only isMute is replaced; every other controller field is carried over.
     */
    override fun invoke(voiceChatControllerState: VoiceChatControllerState): VoiceChatControllerState {
        return voiceChatControllerState.copy(isMute = muted)
    }
}
