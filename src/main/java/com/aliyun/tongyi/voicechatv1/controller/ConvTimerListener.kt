/*
 * Each timer tick stores its seconds in the controller state as durationSeconds, then broadcasts
 * them.
 */
package com.aliyun.tongyi.voicechatv1.controller

internal class ConvTimerListener(
    private val controller: VoiceChatV2Controller
) : (Int) -> Unit {
    override fun invoke(seconds: Int) {
        controller.updateState { it.copy(durationSeconds = seconds) }
        controller.sendBroadCastTimerString(seconds)
    }
}
