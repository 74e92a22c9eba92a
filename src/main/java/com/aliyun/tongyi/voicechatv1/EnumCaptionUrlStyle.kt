/*
 * Caption page styles; each id becomes the style query value in buildCaptionUrl.
 */
package com.aliyun.tongyi.voicechatv1

enum class EnumCaptionUrlStyle(val id: String) {
    VOICE_CHAT("voiceChat"),
    VIDEO_CHAT("videoChat"),
    AVATAR_CHAT("avatarChat"),
    ORAL_ENGLISH("oralEnglish");
}
