/*
 * Holds a voice chat controller's state as read-only values; the defaults describe an idle,
 * non-reconnecting conversation that is unmuted, duplex, at zero seconds and not auto-interrupted.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.aliyun.tongyi.voicechatv1.enums.ReconnectParam
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState

data class VoiceChatControllerState(
    val convState: VoiceChatConvState = VoiceChatConvState.Idle(reconnectParam = ReconnectParam(isReconnect = false, null)),
    val isMute: Boolean = false,
    val isDuplex: Boolean = true,
    val durationSeconds: Int = 0,
    val isAutoInterrupted: Boolean = false,
)
