/*
 * Applies each combined pair of main voice chat state and controller state to the activity's
 * views. Every emission runs all the update calls in a fixed order, with no check for unchanged
 * values, so each view reflects the latest pair.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import android.view.WindowManager

import com.aliyun.tongyi.voicechatv1.controller.VoiceChatControllerState
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState

import kotlinx.coroutines.flow.FlowCollector

class MainVoiceChatPairCollector(private val activity: MainVoiceChatV2Activity) :
    FlowCollector<Pair<MainVoiceChatState, VoiceChatControllerState>> {

    override suspend fun emit(value: Pair<MainVoiceChatState, VoiceChatControllerState>) {
        val (mainVoiceChatState, voiceChatControllerState) = value

        activity.updateMicView(voiceChatControllerState)
        activity.updateTvMsg(mainVoiceChatState, voiceChatControllerState)
        activity.updateInterruptView(mainVoiceChatState, voiceChatControllerState)
        activity.updateListeningWave(mainVoiceChatState, voiceChatControllerState)
        activity.updateUploadIconStatus(mainVoiceChatState, voiceChatControllerState)
        activity.updateSubSceneView(mainVoiceChatState, voiceChatControllerState)
        // The screen is kept on in every conversation state except Error; an Error clears the
        // flag, and the next non-Error state sets it again.
        if (voiceChatControllerState.convState !is VoiceChatConvState.Error) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        // These calls read only the main state, except the digital human switch.
        activity.updateCaptionSwitchView(mainVoiceChatState)
        activity.updateUploadFileView(mainVoiceChatState)
        activity.updateUploadMediaView(mainVoiceChatState)
        activity.updateDigitalHumanSwitchView(mainVoiceChatState, voiceChatControllerState)
    }
}
