/*
 * Function object that maps a controller state to a copy of it carrying the fixed conversation
 * state given at construction.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState

class UpdateConvStateTransform(private val newState: VoiceChatConvState) :
    (VoiceChatControllerState) -> VoiceChatControllerState {
    override fun invoke(state: VoiceChatControllerState): VoiceChatControllerState {
        return state.copy(newState)
    }
}
