/*
 * Sources that can start chat TTS playback, each with a description label.
 */
package com.aliyun.tongyi.tts.enums

enum class EnumChatTTSPlaySource(val description: String) {
    CONVERSATION_SERVICE("ConversationService"),
    SAY_HELLO("问候语"),
    FIRST_LAUNCH_GUIDE("亮相页"),
    ELSE("else"),
}
