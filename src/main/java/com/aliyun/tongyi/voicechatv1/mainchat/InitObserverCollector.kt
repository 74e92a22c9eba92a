/*
 * Collects pairs of main chat state and controller state and redraws the activity from each pair.
 * Every emission refreshes mic selection, message text, listening wave, upload and video icon
 * enablement and the sub-scene view. It also refreshes subtitles and the file and media upload
 * views, and toggles keep-screen-on.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import android.view.WindowManager

import com.aliyun.tongyi.voicechatv1.controller.VoiceChatControllerState
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState

import kotlinx.coroutines.flow.FlowCollector

private class InitObserverCollector(
    private val activity: MainVoiceChatActivity
) : FlowCollector<Pair<MainVoiceChatState, VoiceChatControllerState>> {
    override suspend fun emit(value: Pair<MainVoiceChatState, VoiceChatControllerState>) {
        val state = value.first
        val controllerState = value.second
        // Binding is the receiver here, so ivMic resolves to the activity's binding view.
        activity.binding.apply {
            ivMic.isSelected = controllerState.isMute
            activity.updateTvMsg(state, controllerState)
            activity.updateListeningWave(state, controllerState)
            activity.updateUploadAndVideoIconEnableStatus(controllerState)
            activity.updateSubSceneView(
                state, controllerState
            )
            // The screen stays on in every conversation state except Error; the flag is cleared
            // when an Error state arrives, so the device can sleep again.
            if (controllerState.convState !is VoiceChatConvState.Error) {
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }
        activity.updateSubTitleView(state)
        activity.updateUploadFileView(state)
        activity.updateUploadMediaView(state)
    }
}
