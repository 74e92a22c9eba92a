package com.aliyun.tongyi.voicechatv1.controller

internal class IdleTimeoutListener(
    private val controller: VoiceChatV2Controller
) : (Int) -> Unit {
    override fun invoke(seconds: Int) {
        // The callback gets every tick; at 60 seconds and each later tick, the timeout also fires.
        controller.param.callback.onIdleDurationSeconds(seconds)
        // A minute without activity is treated as an idle timeout.
        if (seconds >= 60) {
            controller.mockIdleTimeoutErrorResponse()
        }
    }
}
