package com.aliyun.tongyi.voicechatv1.controller

internal class VoiceChatV3ControllerMicSoundLevel(
    private val controller: VoiceChatV3Controller,
    private val volume: Int
) {
    /**
     * Integer division truncates, so 128 becomes 50 and 1 becomes 0.
     */
    fun notifyLevel() {
        // Scales the 0..255 RTC volume to a 0..100 level.
        controller.param.callback.onMicSoundLevel(volume * 100 / 255)
    }
}
