/*
 * Digital-human states that DigitalHumanState.calculateMode picks and VoiceChatUTTracker reports.
 */
package com.aliyun.tongyi.voicechatv1.mainchat.voice.beans

enum class DigitalHumanMode {
    NONE,
    NOT_GENERATE,
    GENERATING,
    NOT_SELECT,
    SELECT,
}
