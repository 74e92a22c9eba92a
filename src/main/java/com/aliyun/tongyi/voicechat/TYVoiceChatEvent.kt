/*
 * Holds string keys naming the voice chat events, such as clicks, speech and recording state,
 * volume changes, captions and connection state. Each value is a const, so it can be used wherever
 * a compile-time string is required.
 */
package com.aliyun.tongyi.voicechat

/**
 * Each key is the object name, a dot and the constant's own name, except CAPTION_EVENT, whose
 * value ends in onChatEventChange.
 */
object TYVoiceChatEvent {

    // 按钮点击事件
    const val onClickEvent: String = "TYVoiceChatEvent.onClickEvent"

    // 语音停止
    const val onSpeechStop: String = "TYVoiceChatEvent.onSpeechStop"

    // 播放状态监听
    const val onSpeechStateChange: String = "TYVoiceChatEvent.onSpeechStateChange"

    // 录音音量变化
    const val onRecordVolumeChange: String = "TYVoiceChatEvent.onRecordVolumeChange"

    // 额外功能按钮
    const val onClickFuncBtn: String = "TYVoiceChatEvent.onClickFuncBtn"

    // 双语翻译功能按钮
    const val onClickTranslateBtn: String = "TYVoiceChatEvent.onClickTranslateBtn"

    // 对话状态改变
    const val onDialogStateChange: String = "TYVoiceChatEvent.onDialogStateChange"

    // 字幕状态
    const val CAPTION_EVENT: String = "TYVoiceChatEvent.onChatEventChange"

    // 语音播放音量回调
    const val onSpeechVolumeChange: String = "TYVoiceChatEvent.onSpeechVolumeChange"

    // 事件类型切换
    const val onEventTypeChange: String = "TYVoiceChatEvent.onEventTypeChange"

    // 打点事件回调
    const val onPointEventChange: String = "TYVoiceChatEvent.onPointEventChange"

    // 连接状态改变回调
    const val onConnectionStateChange: String = "TYVoiceChatEvent.onConnectionStateChange"
}
