/*
 * Adapts the controller into a function that passes each audio byte array straight to
 * onReceiveAudioData.
 */
package com.aliyun.tongyi.voicechatv1.controller

internal class AudioDataReceiver(
    private val controller: VoiceChatV2Controller
) : (ByteArray) -> Unit {
    override fun invoke(data: ByteArray) {
        controller.onReceiveAudioData(data)
    }
}
