/*
 * Lists voice-chat sub-scenes, each carrying its string code.
 */
package com.aliyun.tongyi.voicechatv1.mainchat.voice.subscene

enum class EnumMainVoiceChatSubScene(val code: String) {
    PHONE_TUTORING("phone_tutoring"),
}
