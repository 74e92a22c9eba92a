/*
 * Turns conversation events from the voice chat controller into activity updates. Sound levels
 * feed rendering, and session start and finish start and stop the service. A reloaded config
 * refreshes audio interruption, the sub-scene list and rendering. Named server responses are
 * forwarded to the front end, and a traffic-limit error raises a queueing notice. The handlers
 * marked worker-thread only call the interface defaults, while the config and response handlers
 * that touch the activity are marked main-thread.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread

import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.voicechat.bean.VoiceChatConfig
import com.aliyun.tongyi.voicechatv1.bean.VoiceChatConvResponse
import com.aliyun.tongyi.voicechatv1.controller.IVoiceChatConvCallback
import com.aliyun.tongyi.voicechatv1.controller.caption.VoiceChatCaptionEvent
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatErrorType
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState
import com.google.gson.JsonObject

private class ConvCallbackImpl(
    private val activity: MainVoiceChatActivity
) : IVoiceChatConvCallback {
    override fun onCaptionEvent(event: VoiceChatCaptionEvent) {
    }

    override fun onPlaySoundLevel(level: Int) {
        activity.renderOnPlaySoundLevel(level)
    }

    override fun onMicSoundLevel(level: Int) {
        activity.renderOnRecordSoundLevel(level)
    }

    override fun onSessionFinish() {
        // The interface default runs first, then the service is stopped.
        super.onSessionFinish()
        activity.stopService()
    }

    override fun onSessionStart() {
        super.onSessionStart()
        activity.startVoiceChatService()
    }

    @WorkerThread
    override fun onConvStateChanged(
        state: VoiceChatConvState, nextState: VoiceChatConvState
    ) {
        super.onConvStateChanged(state, nextState)
    }

    @WorkerThread
    override fun onError(type: EnumVoiceChatErrorType) {
        super.onError(type)
    }

    @MainThread
    override fun onReloadConfig(
        configResult: Result<VoiceChatConfig>
    ) {
        // A failed load gives null, so the activity is not updated at all.
        val config = configResult.getOrNull() ?: return
        activity.updateAudioInterrupted(config = config)
        // The safe-call chain passes null as the list when global or userConfig is missing.
        activity.updateSubSceneList(
            subSceneList = config.global?.userConfig?.subSceneList
        )
        activity.updateRenderOnReloadConfig(config = config)
    }

    @MainThread
    override fun onConvResponseReceived(
        response: VoiceChatConvResponse
    ) {
        // A response with no header or header name is dropped before the front end sees it.
        val messageName =
            response.header?.name ?: return
        // Every named response, errors included, is sent to the front end before any local
        // handling.
        activity.notifyFEOnConvResponseReceived(response = response, messageName = messageName)
        when (messageName) {
            "Error" -> {
                // A null payload passes a null code to typeOfCode.
                val errType = EnumVoiceChatErrorType.typeOfCode(response.payload?.errorCode)
                when (errType) {
                    // Only the traffic-limit error gets feedback here, shown as a loading-style
                    // snackbar; other error types and message names do nothing.
                    EnumVoiceChatErrorType.MaxTrafficReached -> {
                        KAliyunUI.showSnackBar(
                            activity, msg = "排队中，请稍后重试", type = KAliyunUI.ToastType.LOADING,
                            duration = 0
                        )
                    }

                    else -> {
                    }
                }
            }

            else -> {}
        }
    }

    @WorkerThread
    override fun onIdleDurationSeconds(seconds: Int) {
        super.onIdleDurationSeconds(seconds)
    }

    @WorkerThread
    override fun onBizMessage(message: JsonObject?) {
        super.onBizMessage(message)
    }

    @WorkerThread
    override fun onBizLLMMessageDone(message: JsonObject?) {
        super.onBizLLMMessageDone(message)
    }

    @WorkerThread
    override fun onBizLLMMessageDelta(message: JsonObject?) {
        super.onBizLLMMessageDelta(message)
    }
}
