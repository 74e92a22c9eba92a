/*
 * Lists the reasons a connection is rebuilt, each with a snake_case reasonName label.
 */
package com.aliyun.tongyi.voicechatv1.enums

/**
 * 触发连接的原因，切换模型、安全认证失败、连接断开
 */
enum class EnumVoiceChatReconnectReason(val reasonName: String) {
    SECURITY_CHECK_FAIL("security_check_fail"),
    VOICE_CHANGED("voice_changed"),
    BACKGROUND_TO_FOREGROUND("background_to_foreground"),
    CONNECTION_LOST("connection_lost"),
    TOKEN_INVALID("token_invalid"),
    UNKNOWN("unknown")
}
