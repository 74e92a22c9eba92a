/*
 * Receives each combined pair of page state and controller state and refreshes the activity's
 * views from it. On every emission it updates the camera switch, captions, controls, listening
 * wave, message text and the keep-screen-on flag.
 */
package com.aliyun.tongyi.voicechatv1.mainchat.video

import com.aliyun.tongyi.voicechatv1.controller.VoiceChatControllerState
import kotlinx.coroutines.flow.FlowCollector

class StateCollector<T>(private val activity: MainVideoChatActivity) : FlowCollector<Pair<MainVideoChatState, VoiceChatControllerState>> {
    override suspend fun emit(value: Pair<MainVideoChatState, VoiceChatControllerState>) {
        val (mainVideoChatState, chatControllerState) = value

        // The camera switch is enabled only when the activity judges the current conversation
        // state to allow it.
        activity.binding.switchCamera.isEnabled = activity.isViewEnabled(chatControllerState.convState)
        // Only the caption view reads the page state. Every later update reads the controller
        // state.
        activity.updateCaptionView(mainVideoChatState)
        activity.updateMuteView(chatControllerState)
        activity.updateInterruptView(chatControllerState)
        activity.updateListeningWave(chatControllerState)
        activity.updateTvMsg(chatControllerState)
        activity.updateWindowKeepScreenOnFlag(chatControllerState)
    }
}
