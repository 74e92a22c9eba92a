/*
 * Drives the recorder from the mute flag on every emission.
 */
package com.aliyun.tongyi.voicechatv1.controller

import kotlinx.coroutines.flow.FlowCollector

class MuteStateCollector(
    private val controller: VoiceChatV3Controller
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        // Muted stops the recorder; unmuted starts it, even when the flag repeats.
        if (value) {
            controller.stopRecorder()
        } else {
            controller.startRecorder()
        }
    }
}
