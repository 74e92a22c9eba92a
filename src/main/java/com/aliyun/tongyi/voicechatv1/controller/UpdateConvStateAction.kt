/*
 * Acts as a state reducer: applied to a controller state, it returns a copy in which only
 * convState is replaced.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState

/**
 * 更新会话状态
 */
class UpdateConvStateAction(private val newState: VoiceChatConvState) :
    (VoiceChatControllerState) -> VoiceChatControllerState {

    override fun invoke(state: VoiceChatControllerState): VoiceChatControllerState {
        return state.copy(convState = newState)
    }
}
