/*
 * Connects voice-chat controller events to MainVideoChatActivity. Session start and finish switch
 * the foreground service and the orientation checks on and off, mic levels trigger a redraw of the
 * listening wave, and caption events are turned into JSON and posted to the web layer. Callbacks
 * marked @WorkerThread launch on activity.mainScope before they touch the UI or finish the
 * activity. Overrides that only call super keep the interface's default behaviour.
 */
package com.aliyun.tongyi.voicechatv1.mainchat.video

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import com.aliyun.tongyi.voicechatv1.bean.VoiceChatConvResponse
import com.aliyun.tongyi.voicechatv1.controller.IVoiceChatConvCallback
import com.aliyun.tongyi.voicechatv1.controller.caption.VoiceChatCaptionEvent
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatErrorType
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.google.gson.JsonObject
import kotlinx.coroutines.launch

/**
 * Every handler works on the activity passed in here.
 */
class ConvCallback(private val activity: MainVideoChatActivity) : IVoiceChatConvCallback {
    /**
     * Reached only through mainScope from onConvStateChanged. It reacts to the new state and
     * ignores the old one.
     */
    private fun handleConvStateChanged(
        activity: MainVideoChatActivity,
        state: VoiceChatConvState
    ) {
        when (state) {
            // A (re)connection starts with the mic open.
            is VoiceChatConvState.Idle -> {
                // The copy-based update changes only isMute and leaves every other field of the
                // controller state as it was.
                activity.chatController.updateState { it.copy(isMute = false) }
            }

            // An error shows a toast and closes the activity. All other states are ignored here.
            is VoiceChatConvState.Error -> {
                KAliyunUI.showToast("连接异常，请稍后重试")
                activity.finish()
            }
            else -> {}
        }
    }
    /**
     * Runs on mainScope, launched from onError, because the snackbar is UI work.
     */
    private fun handleAuditFailed(activity: MainVideoChatActivity) {
        // No audit verification can be offered here: the user is asked to change the topic, and
        // the controller reconnects as its param says.
        KAliyunUI.showSnackBar(activity, "换个话题聊聊吧", KAliyunUI.ToastType.WARNING, false, 0)
    }

    @Deprecated("旧版协议，新增场景无需再实现此接口方法")
    @MainThread
    override fun onConvResponseReceived(response: VoiceChatConvResponse) {
        super.onConvResponseReceived(response)
    }
    override fun onSessionStart() {
        super.onSessionStart()
        activity.startForegroundService()
        activity.startCheckOrientation()
    }
    /**
     * Undoes both steps of onSessionStart, in the same order.
     */
    override fun onSessionFinish() {
        super.onSessionFinish()
        activity.stopForegroundService()
        activity.stopCheckOrientation()
    }
    @WorkerThread
    override fun onConvStateChanged(
        old: VoiceChatConvState,
        new: VoiceChatConvState
    ) {
        // The state arrives on a worker thread, so the toast, finish and state update are moved
        // onto the main thread.
        activity.mainScope.launch {
            handleConvStateChanged(activity, new)
        }
    }
    override fun onMicSoundLevel(level: Int) {
        // The level is stored on the calling thread. The redraw is then queued on mainScope and
        // reads the activity's current controllerState.
        activity.micSoundLevel = level
        activity.mainScope.launch {
            activity.updateListeningWave(activity.controllerState)
        }
    }
    override fun onPlaySoundLevel(level: Int) {

    }

    override fun onCaptionEvent(event: VoiceChatCaptionEvent) {
        // 使用sticky防止漏事件
        val json = activity.gson.toJson(event)
        activity.postStickyJSEvent("TYVoiceChatEvent.onChatEventChange", json)
    }
    @WorkerThread
    override fun onError(errorType: EnumVoiceChatErrorType) {
        // Only AUDIT_FAILED gets a reaction. Every other error type is ignored by this callback.
        when(errorType) {
            EnumVoiceChatErrorType.AUDIT_FAILED -> {
                activity.mainScope.launch { handleAuditFailed(activity) }
            }
            else -> {}
        }
    }

    @WorkerThread
    override fun onBizLLMMessageDelta(obj: JsonObject?) {
        super.onBizLLMMessageDelta(obj)
    }

    @WorkerThread
    override fun onBizLLMMessageDone(obj: JsonObject?) {
        super.onBizLLMMessageDone(obj)
    }

    @WorkerThread
    override fun onBizMessage(obj: JsonObject?) {
        super.onBizMessage(obj)
    }

    @WorkerThread
    override fun onIdleDurationSeconds(idleDuration: Int) {
        super.onIdleDurationSeconds(idleDuration)
    }

    @MainThread
    override fun onReloadConfig(message: Any) {
        super.onReloadConfig(message)
    }
}
