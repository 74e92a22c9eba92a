/*
 * Receives voice chat controller states from a flow and pushes each one into the practice
 * activity's screen. Every emission sets or clears the keep-screen-on flag, then refreshes the
 * background, listening wave, tips and action views in that order. The new conversation state is
 * logged only when it differs from the last one seen.
 */
package com.aliyun.tongyi.oralpractice

import android.view.WindowManager
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.voicechatv1.controller.VoiceChatControllerState
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState
import kotlinx.coroutines.flow.FlowCollector

class ConvStateCollector(
    private val activity: OralPracticeActivity
) : FlowCollector<VoiceChatControllerState> {

    override suspend fun emit(value: VoiceChatControllerState) {
        // The flag is chosen from the activity's own controllerState, not the emitted value, and
        // stays on in every state except Error.
        if (activity.controllerState.convState !is VoiceChatConvState.Error) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        activity.updateBackground(value)
        activity.updateListeningWave(value)
        activity.updateTips(value)
        activity.updateAction(value)
        // lastControllerState remembers the previous conv state, so repeated emissions in the same
        // state log nothing.
        if (activity.lastControllerState != value.convState) {
            TLogger.debug("OralPracticeActivity", "state:${activity.controllerState.convState.name}")
            activity.lastControllerState = value.convState
        }
    }
}
