/*
 * Controller-state reducer that copies the state with isDuplex set to the checked flag captured at
 * construction, leaving other fields as they were.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import com.aliyun.tongyi.voicechatv1.controller.VoiceChatControllerState

class SetDuplexState(
    private val checked: Boolean,
) : (VoiceChatControllerState) -> VoiceChatControllerState {
    override fun invoke(state: VoiceChatControllerState): VoiceChatControllerState =
        state.copy(isDuplex = checked)
}
