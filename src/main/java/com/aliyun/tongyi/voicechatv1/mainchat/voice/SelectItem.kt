package com.aliyun.tongyi.voicechatv1.mainchat.voice

/**
 * Three selectable choices; declaration order fixes each constant's ordinal.
 */
enum class SelectItem {
    PHONE_TUTOR_DEMO, SHOT, ALBUM
}
