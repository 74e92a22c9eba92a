package com.aliyun.tongyi.voicechatv1.controller

internal class VoiceChatV3ControllerPlaySoundLevel(
    private val controller: VoiceChatV3Controller,
    private val volume: Int
) {
    /**
     * Integer division truncates, so 200 becomes 78 and 254 becomes 99.
     */
    fun notifyLevel() {
        // Scales the 0..255 RTC volume to a 0..100 level.
        controller.param.callback.onPlaySoundLevel(volume * 100 / 255)
    }
}
