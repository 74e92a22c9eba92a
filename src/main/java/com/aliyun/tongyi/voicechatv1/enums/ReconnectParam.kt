/*
 * Holds whether and why to reconnect; by default only the remaining-attempts check is on.
 */
package com.aliyun.tongyi.voicechatv1.enums

data class ReconnectParam(
    val isReconnect: Boolean,
    val reason: EnumVoiceChatReconnectReason?,
    val isCheckLeftReconnectTimes:Boolean = true,
    val isNotSayHello:Boolean = false,
    val closeAuthTime: Boolean = false,
)
