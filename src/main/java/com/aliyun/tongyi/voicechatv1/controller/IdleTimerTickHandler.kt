/*
 * Reports each idle-timer tick's seconds to the callback, and at 60 seconds or more triggers a
 * simulated idle-timeout error.
 */
package com.aliyun.tongyi.voicechatv1.controller

/**
 * 空闲计时每tick
 */
class IdleTimerTickHandler(private val controller: VoiceChatV3Controller) : (Int) -> Unit {
    override fun invoke(seconds: Int) {
        controller.run {
            param.callback.onIdleDurationSeconds(seconds)
            // Because the check is >=, every tick at or past 60 triggers it.
            if (seconds >= 60) {
                mockIdleTimeoutErrorResponse()
            }
        }
    }
}
