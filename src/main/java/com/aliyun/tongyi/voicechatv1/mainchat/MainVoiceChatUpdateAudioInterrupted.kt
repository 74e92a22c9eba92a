/*
 * Copies a controller state with its autoInterrupted flag taken from the user config, leaving
 * every other field unchanged.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import com.aliyun.tongyi.kit.utils.atLeastFalse
import com.aliyun.tongyi.voicechat.bean.VoiceChatConfig
import com.aliyun.tongyi.voicechatv1.controller.VoiceChatControllerState

class MainVoiceChatUpdateAudioInterrupted(private val config: VoiceChatConfig) : Function1<VoiceChatControllerState, VoiceChatControllerState> by object :
    (VoiceChatControllerState) -> VoiceChatControllerState {
    override fun invoke(state: VoiceChatControllerState): VoiceChatControllerState {
        // A null global or user config makes this null, which atLeastFalse then receives.
        return state.copy(autoInterrupted = (config.global?.userConfig?.autoInterrupted).atLeastFalse())
    }
} {
}
