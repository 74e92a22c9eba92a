/*
 * A draggable floating button that shows a compact audio or video view of an ongoing live chat and
 * reopens the full live chat page when tapped. When attached to a window it collects
 * LiveChatManager.stateFlow on a main-thread scope, maps each state to a UiState and redraws only
 * on change; when detached it cancels that scope and unbinds its callback. show and hide toggle
 * visibility, and hide with reopen launches the chat page, leaving browser multi-window first if
 * needed. During a video call the local camera preview is added to the video container and removed
 * again on hide or backgrounding.
 */
package com.aliyun.tongyi.livechat.internal.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.WorkerThread
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.aliyun.aliyun.livechat.databinding.LiveChatFloatCallButtonBinding
import com.aliyun.tongyi.livechat.api.LiveChatTracer
import com.aliyun.tongyi.livechat.internal.LiveChatManager
import com.aliyun.tongyi.livechat.internal.beans.LiveChatState
import com.aliyun.tongyi.livechat.internal.controller.ILiveChatCallback
import com.aliyun.tongyi.livechat.internal.controller.caption.LiveChatCaptionEvent
import com.aliyun.tongyi.livechat.internal.ui.widgets.DraggableLayout
import com.aliyun.tongyi.livechat.internal.utils.dp
import com.aliyun.tongyi.livechat.internal.utils.onDebounceClick
import com.google.gson.JsonObject
import com.bririlin.browser.R
import com.uc.sdk.ulog.ULog
import com.alrivik.ui.resource.ResHelper
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class NewLiveFloatCallButton(context: Context) : DraggableLayout(context) {

    private val TAG = "NewLiveFloatCallButton"
    /**
     * Created in onAttachedToWindow and cancelled and cleared in onDetachedFromWindow, so state
     * collection runs only while the view is attached.
     */
    private var coroutineScope: CoroutineScope? = null

    /**
     * Set only when a video call was in progress at onEnterBackground; onEnterForeground reads it
     * once to restart the camera and then clears it.
     */
    private var resumeVideoFlag = false
    /**
     * The camera render view currently inside videoContainer, or null; addCameraView always
     * removes the previous one first, so at most one is held.
     */
    private var videoRenderView: View? = null
    private val binding =
        LiveChatFloatCallButtonBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.floatContainer.apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                outlineAmbientShadowColor = ContextCompat.getColor(context, R.color.Black_Constant30)
            }
        }
        // A debounced tap hides the button and reopens the live chat page, with "userClick"
        // recorded as the reason.
        binding.floatContainer.onDebounceClick {
            logI("onDebounceClick")
            LiveChatTracer.trace("FloatCallButton.click")
            hide(reopen = true, "userClick")

        }
    }

    /**
     * Set from outside; when true, hide with reopen leaves the multi-window page before opening
     * the chat, then resets this to false.
     */
    var isBrowserMultiWindowShowing = false

    /**
     * The UI and background are refreshed before the view is made visible, so it never appears
     * with stale content.
     */
    fun show() {
        LiveChatTracer.trace("FloatCallButton.show")
        onThemeChanged()
        bindManager()
        visibility = VISIBLE
    }

    /**
     * The camera view is removed on every hide, whether or not the page is reopened.
     */
    fun hide(reopen: Boolean, reason: String) {
        logI("hide: reopen=$reopen, reason=$reason")
        LiveChatTracer.trace(
            "FloatCallButton.hide", params = mapOf(
                "reopen" to "$reopen",
                "reason" to reason
            )
        )
        visibility = GONE

        // 取消相机模块
        removeCameraViewIfNeed()

        if (reopen) {
            if (isBrowserMultiWindowShowing) {
                MsgDispatcher.getInstance().sendMessage(MessageDef.EXIT_MULTI_WINDOW_PAGE)
                // The 400 ms delay gives the multi-window exit time to take effect before the chat
                // page is launched.
                postDelayed({
                    openChatLivePage()
                }, 400L)
                isBrowserMultiWindowShowing = false
            } else {
                openChatLivePage()
            }
        }
    }

    // 切后台：视频通话时关闭相机，回到前台后恢复
    fun onEnterBackground() {
        logI("onEnterBackground")
        // Only video calls are affected: the local camera is stopped and its view dropped, and the
        // flag marks that it must come back.
        if (LiveChatManager.stateFlow.value.isVideoCall()) {
            LiveChatManager.stopLocalCamera("进入后台")
            removeCameraViewIfNeed()
            resumeVideoFlag = true
        }
    }

    // 从后台返回前台
    fun onEnterForeground() {
        logI("onEnterForeground")
        // addCameraView re-reads no call state here, so the camera restarts based only on the flag
        // set at backgrounding.
        if (resumeVideoFlag) {
            addCameraView("进入前台恢复视频")
            resumeVideoFlag = false
        }
    }

    /**
     * The current manager state is read synchronously, so theme colors apply immediately without
     * waiting for the flow to emit.
     */
    fun onThemeChanged() {
        binding.audioStateText.setTextColor(ResHelper.getColor("Icon_Black"))
        updateUI(convertState(LiveChatManager.stateFlow.value))
        binding.floatContainer.background = getBackgroundDrawable(LiveChatManager.stateFlow.value.isVideoCall())
    }

    private fun logI(message: String) {
        ULog.i(TAG, "🟢 ${Thread.currentThread()}  $message")
    }

    private fun logE(message: String) {
        ULog.e(TAG, "🔴 ${Thread.currentThread()}  $message")
        Log.e(TAG, "🔴 ${Thread.currentThread()}  $message")
    }

    /**
     * Audio shows status text and an icon and uses a 12 dp radius; Video shows the camera
     * container with mute and connection-loss overlays and uses a 17 dp radius.
     */
    internal fun updateUI(state: UiState) {
        when (state) {
            is UiState.Audio -> {
                binding.videoContainer.visibility = GONE
                binding.llVideoControl.visibility = GONE
                binding.tvVideoLoss.visibility = GONE
                binding.llAudioControl.visibility = VISIBLE
                // When disconnected, the disconnect icon wins regardless of mute; for example,
                // Audio(isMute=true, isConnect=false) shows the disconnect text, not the mute
                // text.
                if (state.isConnect) {
                    if (state.isMute) {
                        binding.audioStateIcon.setImageResource(R.drawable.livechat_float_mute)
                        binding.audioStateText.text = ResHelper.getString(R.string.live_chat_call_mute)
                    } else {
                        binding.audioStateIcon.setImageResource(R.drawable.livechat_float_calling)
                        binding.audioStateText.text = ResHelper.getString(R.string.live_chat_calling)
                    }
                } else {
                    binding.audioStateIcon.setImageDrawable(ResHelper.getDrawable("ai_live_call_disconnect.png"))
                    binding.audioStateText.text = ResHelper.getString(R.string.live_chat_call_disconnect)
                }
                binding.shadowLayout.setRadius(dp(12))
                binding.floatContainer.background = getBackgroundDrawable(false)
            }

            is UiState.Video -> {
                binding.videoContainer.visibility = VISIBLE
                binding.llVideoControl.visibility = VISIBLE
                binding.llAudioControl.visibility = GONE
                binding.ivVideoMute.visibility = if (state.isMute) VISIBLE else GONE
                // The connection-loss label is shown exactly when isConnect is false.
                binding.tvVideoLoss.visibility = if (state.isConnect) GONE else VISIBLE
                binding.shadowLayout.setRadius(dp(17))
                binding.floatContainer.background = getBackgroundDrawable(true)
            }
        }
    }

    /**
     * The shadow layout is re-laid out first so that the edge snap after the delay measures the
     * new size, for example after the camera view is added or removed.
     */
    fun moveToEdgeWithDelay(delay: Long = 0L) {
        binding.shadowLayout.requestLayout()
        postDelayed({
            super.adjustToEdgeIfNeed()
        }, delay)
    }

    /**
     * Video calls start the camera, which snaps to the edge itself after the view is added; audio
     * calls snap to the edge right away.
     */
    private fun bindManager() {
        logI("bindManager," + LiveChatManager.stateFlow.value)
        if (LiveChatManager.stateFlow.value.isVideoCall()) {
            addCameraView("小窗模式开视频")
        } else {
            moveToEdgeWithDelay(0)
        }
    }

    /**
     * Video uses a black 17 dp rounded rectangle and audio a themed panel color with a 12 dp
     * radius, matching the radii used in updateUI.
     */
    private fun getBackgroundDrawable(isVideo: Boolean): ShapeDrawable {
        return if (isVideo) {
            ResHelper.getRoundRectShapeDrawable(dp(17), Color.BLACK)
        } else {
            ResHelper.getRoundRectShapeDrawable(dp(12), ResHelper.getColor("Panel_Bg_White"))
        }
    }

    /**
     * Runs on the Main dispatcher of coroutineScope, so updateUI touches views only on the UI
     * thread.
     */
    private inner class StateCollector : FlowCollector<UiState> {
        override suspend fun emit(value: UiState) {
            onStateChanged(value)
        }

        private suspend fun onStateChanged(state: UiState) {
            logI("updateUI: $state")
            updateUI(state)
        }
    }

    /**
     * Both subclasses are data classes, so distinctUntilChanged compares their fields and skips
     * redraws when nothing visible changes.
     */
    sealed class UiState {
        data class Audio(val isMute: Boolean, val isConnect: Boolean) : UiState()

        data class Video(val isMute: Boolean, val isConnect: Boolean) : UiState()
    }

    private fun convertState(state: LiveChatState): UiState {
        val lifecycle = LiveChatManager.liveChatLifecycle?.currentState
        // The chat is also shown as muted when the live chat lifecycle is exactly STARTED, that
        // is, started but not resumed; a null lifecycle never forces mute.
        val muted = state.isMuted() || lifecycle == Lifecycle.State.STARTED
        // Connection comes only from convState.isActive, independent of mute.
        val connected = state.convState.isActive
        return if (state.isVideoCall()) {
            UiState.Video(muted, connected)
        } else {
            UiState.Audio(muted, connected)
        }
    }

    private fun addCameraView(source: String) {
        logI("addCameraView: source=$source")
        (context as? FragmentActivity)?.let {
            // This work runs only if the context is a FragmentActivity, inside that activity's
            // lifecycleScope on the main thread, so it is cancelled when the activity is
            // destroyed.
            it.lifecycleScope.launch(Dispatchers.Main) {
                // Any earlier preview is dropped before a new camera is started, so repeated calls
                // never stack render views.
                removeCameraViewIfNeed()
                val view = LiveChatManager.startLocalCamera(source, it)
                // If the camera returns no view, nothing is added and videoRenderView stays null.
                if (view != null) {
                    videoRenderView = view
                    binding.videoContainer.addView(view)
                    moveToEdgeWithDelay(100)
                }
            }
        }
    }

    /**
     * Does nothing when no preview is held; otherwise it detaches the view and re-snaps the button
     * to its smaller size.
     */
    private fun removeCameraViewIfNeed() {
        videoRenderView?.let {
            logI("removeCameraViewIfNeed: it=$it")
            binding.videoContainer.removeView(it)
            videoRenderView = null
            moveToEdgeWithDelay(100)
        }
    }

    override fun onAttachedToWindow() {
        logI("onAttachedToWindow")
        super.onAttachedToWindow()
        onThemeChanged()
        // A fresh scope is made on each attach, because the previous one was cancelled on detach
        // and cannot be reused.
        coroutineScope = CoroutineScope(Dispatchers.Main).apply {
            launch {
                LiveChatManager.stateFlow
                    .map { convertState(it) }
                    .distinctUntilChanged()
                    .collect(StateCollector())
            }
        }
        // The callback is bound after the collector starts and is unbound in onDetachedFromWindow,
        // keeping the two registrations paired.
        LiveChatManager.bindCallback(managerCallback)
    }

    override fun onDetachedFromWindow() {
        logI("onDetachedFromWindow")
        super.onDetachedFromWindow()
        LiveChatManager.unbindCallback(managerCallback)
        // Cancelling stops the stateFlow collection, so no UI updates reach a detached view.
        coroutineScope?.cancel()
        coroutineScope = null
    }

    private fun openChatLivePage() {
        logI("openChatLivePage")
        // In a video call with subtitles shown, the subtitles are switched off before the full
        // page opens.
        if (LiveChatManager.stateFlow.value.isVideoCall() && LiveChatManager.stateFlow.value.isSubtitleShown()) {
            LiveChatManager.toggleSubtitleVisibility("从视频浮窗打开livechat，关闭字幕")
        }
        // The launch message carries the current session, biz and topic ids and marks the entry as
        // the mini window.
        context?.let {
            MsgDispatcher.getInstance().sendMessage(
                MessageDef.MSG_QUARK_LIVE_CHAT_LAUNCH,
                mapOf(
                    "sessionId" to LiveChatManager.sessionContext.sessionId,
                    "bizId" to LiveChatManager.sessionContext.bizId,
                    "topicId" to LiveChatManager.sessionContext.topicId,
                    "entry" to "mini_window"
                )
            )
        }
    }

    /**
     * Most hooks are empty or only delegate to their defaults; only model card messages change
     * this view.
     */
    private val managerCallback = object : ILiveChatCallback {
        override fun onPlaySoundLevel(volumeLevel: Int) {
        }

        override fun onCaptionEvent(captionEvent: LiveChatCaptionEvent) {
        }

        override fun onMicSoundLevel(volumeLevel: Int) {
        }

        override fun notifyMuteByAudioFocusLoss() {
        }

        @WorkerThread
        override fun debugMsg(msg: String) {
            super.debugMsg(msg)
        }

        @WorkerThread
        override fun onCapturedAudioData(data: ByteArray) {
            super.onCapturedAudioData(data)
        }

        @WorkerThread
        override suspend fun onModelCmdMessage(message: JsonObject) {
            super.onModelCmdMessage(message)
        }

        @WorkerThread
        override suspend fun onUserSessionResponse(message: JsonObject) {
            super.onUserSessionResponse(message)
        }


        override suspend fun onModelCardMessage(message: JsonObject): Boolean {
            // Posted to the view's UI thread because this suspend hook may be called off the main
            // thread.
            post {
                hideOnModelCard()
            }
            return false
        }

        // Checks visibility so that a model card only hides and reopens when the button is
        // actually showing, avoiding a second reopen.
        private fun hideOnModelCard() {
            if (visibility == VISIBLE) {
                hide(true, "modelCard")
            }
        }
    }
}
