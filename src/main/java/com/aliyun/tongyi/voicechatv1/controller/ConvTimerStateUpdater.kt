/*
 * Builds a state transformer that replaces only the duration seconds with the stored value and
 * keeps every other field.
 */
package com.aliyun.tongyi.voicechatv1.controller

internal class ConvTimerStateUpdater(val value: Int) : (VoiceChatControllerState) -> VoiceChatControllerState {
    override fun invoke(state: VoiceChatControllerState): VoiceChatControllerState {
        return state.copy(durationSeconds = value)
    }
}
