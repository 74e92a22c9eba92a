/*
 * Holds a transform that returns a copy of the controller state with isMute set to the value fixed
 * at construction.
 */
package com.aliyun.tongyi.oralpractice

import com.aliyun.tongyi.voicechatv1.controller.VoiceChatControllerState

class MuteStateUpdater(private val isMute: Boolean) : (VoiceChatControllerState) -> VoiceChatControllerState {

    override fun invoke(state: VoiceChatControllerState): VoiceChatControllerState {
        return state.copy(
            isMute = isMute,
        )
    }
}
