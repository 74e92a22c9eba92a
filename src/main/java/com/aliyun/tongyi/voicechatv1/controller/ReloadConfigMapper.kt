/*
 * Maps a controller state to a copy whose auto-interrupt flag is taken from the given config, with
 * every other field carried over by copy.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.aliyun.tongyi.kit.utils.atLeastFalse
import com.aliyun.tongyi.voicechat.bean.VoiceChatConfig

internal class ReloadConfigMapper(private val config: VoiceChatConfig) : (VoiceChatControllerState) -> VoiceChatControllerState {
    override fun invoke(state: VoiceChatControllerState): VoiceChatControllerState {
        // The safe-call chain gives null when global, userConfig or autoInterrupted is missing,
        // and atLeastFalse turns that into the flag stored.
        val isAutoInterruptedEnabled = config.global?.userConfig?.autoInterrupted.atLeastFalse()
        return state.copy(isAutoInterruptedEnabled = isAutoInterruptedEnabled)
    }
}
