/*
 * Polls every 200 ms until ping() returns 0 and the handshake is done, then sends one session
 * update and stops, or stops when the scope is cancelled. An idle reconnect marked not to say
 * hello suppresses the greeting for this update.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.aliyun.tongyi.voicechatv1.controller.beans.SessionUpdateParam
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

private suspend fun VoiceChatV2Controller.startHandShakeResult(scope : CoroutineScope) {
    while (scope.isActive) {
        if (ping() == 0 && isHandShakeDone) {
            val state = convState
            val isNotSayHello = if (state is VoiceChatConvState.Idle) {
                val notSayHello = state.reconnectParam.isNotSayHello
                // Clears the flag in the stored state so it only affects this handshake.
                if (notSayHello) {
                    val reconnectParam = state.reconnectParam.copy(
                        isNotSayHello = false
                    )
                    updateConvState(
                        state.copy(
                            reconnectParam = reconnectParam
                        )
                    )
                }
                notSayHello
            } else false
            sessionUpdate(
                SessionUpdateParam(
                    "握手",
                    !isNotSayHello,
                    null,
                    false
                )
            )
            break
        }
        delay(200)
    }
}
