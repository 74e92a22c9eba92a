/*
 * Receives each conversation-timer tick's elapsed seconds, stores them in controller state, then
 * broadcasts them as the timer string.
 */
package com.aliyun.tongyi.voicechatv1.controller

/**
 * 对话计时每tick
 */
class ConvTimerTickHandler(private val controller: VoiceChatV3Controller) : (Int) -> Unit {
    override fun invoke(seconds: Int) {
        controller.run {
            updateState(ConvTimerStateUpdater(seconds))
            sendBroadCastTimerString(seconds)
        }
    }
}
