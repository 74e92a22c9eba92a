/*
 * Builds a reducer that copies a controller state, replacing only its conversation state.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState

private fun VoiceChatV2Controller.convStateUpdater(
    newState: VoiceChatConvState
): (VoiceChatControllerState) -> VoiceChatControllerState {
    return {
        it.copy(
            convState = newState
        )
    }
}
