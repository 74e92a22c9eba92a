package com.aliyun.tongyi.voicechatv1.mainchat

/**
 * 更新字幕开关状态。
 * @param enabled 是否启用字幕
 * @return 更新动作
 */
private fun subtitleEnableUpdate(
    enabled: Boolean,
): (MainVoiceChatState) -> MainVoiceChatState {
    // Only subtitleEnabled changes; the copy keeps every other field as it was.
    return { state -> state.copy(subtitleEnabled = enabled) }
}
