/*
 * Enumerates the dialog states of a video chat: thinking, responding, duplex responding, listening
 * and intention playing.
 */
package com.aliyun.tongyi.voicechat.viewmodel

enum class VideoChatStatus {
    DIALOG_THINKING,           // 思考中
    DIALOG_RESPONDING,         // 回复中
    DIALOG_RESPONDING_DUPLEX,  // 全双工回复中
    DIALOG_LISTENING,          // 聆听中
    DIALOG_INTENTION_PLAYING
}
