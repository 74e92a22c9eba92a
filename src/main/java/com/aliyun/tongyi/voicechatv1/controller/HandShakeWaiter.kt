/*
 * Polls the controller until ping returns 0 and the handshake is done, then sends exactly one
 * session update and stops. A one-time "not say hello" flag held in an Idle state is read and
 * cleared in the stored state, and its inverse is passed as the update's second argument.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.aliyun.tongyi.voicechatv1.controller.beans.SessionUpdateParam
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class HandShakeWaiter(private val controller: VoiceChatV3Controller) {

    /**
     * 等待“握手完成指令”，接到之后，才允许做后续触达
     *
     * @param scope 协程作用域，失效后停止等待
     */
    suspend fun run(scope: CoroutineScope) {
        while (scope.isActive) {
            // Both conditions must hold on the same pass. Otherwise the loop sleeps 200 ms and
            // retries, so the update is never sent if the scope is cancelled first.
            if (controller.ping() == 0 && controller.isHandShakeDone) {
                // 发送 session update 并携带“不说 hello”标记
                val convState = controller.convState
                var notSayHello = false
                // Only an Idle state carries the flag that is consulted; in any other state the
                // second argument is true.
                if (convState is VoiceChatConvState.Idle) {
                    notSayHello = convState.reconnectParam.isNotSayHello
                    if (notSayHello) {
                        // 使用后立刻清空标记
                        val updateState = convState.copy(
                            reconnectParam = convState.reconnectParam.copy(
                                isNotSayHello = false
                            )
                        )
                        // The flag is cleared before the update is sent, so a later handshake
                        // passes true again unless the flag is set anew.
                        controller.updateConvState(updateState)
                    }
                }
                controller.sessionUpdate(
                    SessionUpdateParam("握手", !notSayHello, null, false)
                )
                break
            }
            // 等待 200ms 后再次尝试
            delay(200)
        }
    }
}
