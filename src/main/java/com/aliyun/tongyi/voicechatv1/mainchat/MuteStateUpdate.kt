package com.aliyun.tongyi.voicechatv1.mainchat

import com.aliyun.tongyi.voicechatv1.controller.VoiceChatControllerState

/**
 * 更新静音状态。
 * @param muted 是否静音
 * @return 更新动作
 */
private fun muteStateUpdate(muted: Boolean): (VoiceChatControllerState) -> VoiceChatControllerState {
    // Only isMute changes; the copy keeps every other field as it was.
    return { state -> state.copy(isMute = muted) }
}
