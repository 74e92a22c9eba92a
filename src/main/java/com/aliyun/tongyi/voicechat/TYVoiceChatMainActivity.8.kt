/*
 * Drives the voice chat screen from dialog state codes: LISTEN, SAY and THINK each update the
 * shared integer conv_state, whichever of the main and agent GL render views is visible, the
 * listening circle and the hint text. The enterComplete flag splits the first LISTEN or SAY after
 * entering, which only plays the enter-end animation, from later transitions, which go through
 * switchConversationState. Reconnect results toggle the error flags, pause or resume the timer,
 * draw the network-error state and report tracking events. toInterruptGL reads conv_state to
 * decide between interrupting the answer and playing a timed interrupted animation.
 */
package com.aliyun.tongyi.voicechat

import android.view.View
import androidx.core.view.isVisible
import com.alibaba.fastjson.JSONObject
import com.alibaba.ty.conv.ConvConstants.DialogState
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.ActivityVoicechatMainBinding
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.ThreadPoolUtil
import com.aliyun.tongyi.render.INativeRendererType.ConversationState
import com.aliyun.tongyi.voicechat.viewmodel.VoiceChatViewModel
import com.aliyun.tongyi.voicechat2.bean.VoiceRoleItem
import com.aliyun.tongyi.voicechat2.uitls.VoiceChatUtils
import com.aliyun.ut.tracker.SPM
import com.aliyun.ut.tracker.UTTrackerHelper

@SPM(
    page = "Qwen-App-Page-Voice-Chat",
   value = "5176.28558700",
)
class TYVoiceChatMainActivity : AbstractVoiceChatActivity<ActivityVoicechatMainBinding, VoiceChatViewModel>() {

    /**
     * Created together with the activity; the SAY branch calls closeFileUnderstand on it each time
     * the answer starts.
     */
    private val tyVoiceChatFragment: TYVoiceChatFragment = TYVoiceChatFragment()
    /**
     * Value returned by isDuplexMode, which picks between the duplex and normal "tap to interrupt"
     * hint.
     */
    private var isDuplex = false
    /**
     * False until the first LISTEN is handled or a reconnect succeeds; while false,
     * updateMessageContentUIByMuteStatus returns early and toInterruptGL does nothing.
     */
    private var enterComplete: Boolean = false
    /**
     * Subtitle events are posted on SAY only when this is true and hasFileUploading is false.
     */
    private var isShowSubtitles: Boolean = false
    private var hasFileUploading: Boolean = false

    override fun onConvStateChanged(state: Int) {
        // An unknown code maps to null, which falls to the empty else branch and is ignored.
        val convStateExtend: DialogState? = DialogState.fromInt(state)
        TLogger.debug("TYVoiceChatMainActivity", "onConvStateChangedCallback:$convStateExtend;enterComplete:$enterComplete")
        when(convStateExtend) {
            DialogState.LISTEN -> {
                // Every view change below runs inside runOnUiThread, so the callback may arrive on
                // any thread.
                runOnUiThread {
                    // First state after entering: only record it and finish the enter animation in
                    // listen form (true); later LISTEN events switch the render state, send the
                    // listening timestamp and re-enable upload, camera and the sub-scene entry.
                    if (!enterComplete) {
                        conv_state.set(ConversationState.STATE_LISTEN.ordinal)
                        if (binding.glsvVoiceChatMain.isVisible) {
                            binding.glsvVoiceChatMain.renderEnterEndAnim(true)
                        }
                        if (binding.glsvVoiceChatAgent.isVisible) {
                            binding.glsvVoiceChatAgent.renderEnterEndAnim(true)
                        }
                    } else {
                        val extraJsonObject = JSONObject()
                        // Milliseconds since the epoch, sent as a one-field JSON string through
                        // updateConvMessage.
                        extraJsonObject["listening_start_timestamp"] = System.currentTimeMillis()
                        updateConvMessage(extraJsonObject.toJSONString())
                        switchConversationState(ConversationState.STATE_LISTEN)
                        toggleUploadAndCamera(true)
                        binding.subSceneCommon.llVoiceChatSubScene.isEnabled = true
                        toggleCameraChat(true)
                    }

                    // 页面元素显示
                    if (!isStartTimer) {
                        // isStartTimer keeps repeated LISTEN events from restarting the timer.
                        startTimer()
                        isStartTimer = true
                    }
                    // Must be set before updateMessageContentUIByMuteStatus on the next line, or
                    // that method would skip the first LISTEN.
                    enterComplete = true
                    binding.listeningCircle.onRmsChanged(0f)
                    updateMessageContentUIByMuteStatus()
                    binding.listeningCircle.visibility = View.VISIBLE
                    binding.ivVideoChatLoading.isVisible = false
                    // Reaching LISTEN clears a previous SDK error, so toInterruptGL accepts taps
                    // again.
                    isErrorSDK = false
                    setNativeRenderColorMain(currentVoiceRole)
                }
            }
            DialogState.SAY -> {
                runOnUiThread {
                    if (!enterComplete) {
                        // Same first-entry path as LISTEN, but the enter animation ends in
                        // speaking form (false).
                        conv_state.set(ConversationState.STATE_SAY.ordinal)
                        if (binding.glsvVoiceChatMain.isVisible) {
                            binding.glsvVoiceChatMain.renderEnterEndAnim(false)
                        }
                        if (binding.glsvVoiceChatAgent.isVisible) {
                            binding.glsvVoiceChatAgent.renderEnterEndAnim(false)
                        }
                    } else {
                        switchConversationState(ConversationState.STATE_SAY)
                    }
                    binding.listeningCircle.visibility = View.GONE
                    // Sticky event, so a web listener can receive the responding state even if it
                    // registers after this post.
                    postStickyJSEvent("TYVoiceChatEvent.onDialogStateChange", "{\"state\":\"dialog_responding\"}")

                    // The interrupt hint is not shown while an uploaded file or media preview is
                    // showing.
                    if (!isUploadedFileShowing() && !isUploadedMediaShowing()) {
                        VoiceChatUtils.fadeInTextView(
                            binding.tvMsg,
                            if (isDuplexMode()) {
                                getString(R.string.voice_click_to_interrupt_duplex)
                            } else {
                                getString(R.string.voice_click_to_interrupt)
                            }
                        )
                    }
                    binding.tvMsgTip.isVisible = true

                    if (isShowSubtitles && !hasFileUploading) {
                        postSubtitleEvent(true)
                    }
                    tyVoiceChatFragment.closeFileUnderstand()
                }
            }
            DialogState.THINK -> {
                // Called outside runOnUiThread; switchConversationState writes conv_state directly
                // and posts its own view updates.
                switchConversationState(ConversationState.STATE_THINK)
                runOnUiThread {
                    binding.listeningCircle.isVisible = true
                    binding.listeningCircle.onRmsChanged(0f)
                    if (!isUploadedFileShowing() && !isUploadedMediaShowing()) {
                        VoiceChatUtils.fadeInTextView(binding.tvMsg, getString(R.string.voice_thinking))
                    }
                    binding.tvMsgTip.isVisible = true
                }
            }
            else -> {}
        }
    }

    /**
     * 切换到某个渲染模式
     */
    override fun switchConversationState(state: ConversationState?) {
        // Throws on a null state; conv_state stores the enum ordinal, which toInterruptGL maps
        // back with ConversationState.values().
        conv_state.set(state!!.ordinal)
        if (binding.glsvVoiceChatMain.isVisible) {
            runOnUiThread { binding.glsvVoiceChatMain.switchRenderState(state) }
        }
        if (binding.glsvVoiceChatAgent.isVisible) {
            runOnUiThread { binding.glsvVoiceChatAgent.switchRenderState(state) }
        }
    }


    override fun onReConnectResult(
        ret: Int,
        reConnectByClick: Boolean,
        achieveMaxRetry: Boolean,
        reConnectReason: String?
    ) {
        // The whole result handling is posted to the UI thread; the click-triggered report at the
        // end runs on the calling thread instead.
        ThreadPoolUtil.runOnUiThread({
            if (ret == 0) {
                // The timer is resumed only if an earlier max-retry failure paused it and set
                // isErrorSDK.
                if (isErrorSDK) {
                    resumeTimer()
                }
                isErrorSDK = false
                isNetworkError = false
                enterComplete = true
                setNativeRenderColorMain(currentVoiceRole)
                binding.tvMsg.let {
                    it.text = ""
                }
            } else {
                // After the final retry fails, show the network-error screen; before that, only a
                // "reconnecting" hint is shown.
                if (achieveMaxRetry) {
                    isErrorSDK = true

                    //渲染网络问题界面
                    conv_state.set(ConversationState.STATE_ENTER.ordinal)
                    if (binding.glsvVoiceChatMain.isVisible)
                        binding.glsvVoiceChatMain.switchRenderState(ConversationState.STATE_NETWORK_ERROR)
                    if (binding.glsvVoiceChatAgent.isVisible)
                        binding.glsvVoiceChatAgent.switchRenderState(ConversationState.STATE_NETWORK_ERROR)
                    binding.listeningCircle.visibility = View.GONE

                    binding.ivNetWork4G.isVisible = true
                    binding.ivNetWork4G.setImageResource(R.drawable.icon_no_wifi_line)
                    val tips = getString(R.string.network_error_please_close_retry)
                    showAvatarIllegalStateUI(tips)

                    TLogger.error("TYVoiceChatMainActivity", "彻底重连失败")
                    // Paired with resumeTimer in the success branch above.
                    pauseTimer()
                    toggleUploadAndCamera(false)
                    binding.subSceneCommon.llVoiceChatSubScene.isEnabled = false
                    val utArgs = utArgs
                    UTTrackerHelper.viewClickReporter(
                        this@TYVoiceChatMainActivity,
                        "Qwen-App-Page-Voice-Chat",
                        "networkCompletelyFailed",
                        utArgs
                    )
                } else {
                    binding.tvMsg.let {
                        it.text = getString(R.string.network_in_jitter_reconnecting)
                        binding.tvMsgTip.isVisible = true
                    }
                }
            }
            val utArgs = utArgs
            // Reported for every result, e.g. ret 0 gives c10 "success" and any non-zero ret gives
            // "failed".
            utArgs["c9"] = "networkJitter"
            utArgs["c10"] = if (ret == 0) "success" else "failed"
            UTTrackerHelper.viewClickReporter(
                this@TYVoiceChatMainActivity,
                "Qwen-App-Page-Voice-Chat",
                "networkReconnectResult",
                utArgs
            )
        })
        // A reconnect started by the user is reported a second time under the
        // "networkCompletelyFailed" label.
        if (reConnectByClick) {
            val utArgs = utArgs
            utArgs["c9"] = "networkCompletelyFailed"
            utArgs["c10"] = if (ret == 0) "success" else "failed"
            UTTrackerHelper.viewClickReporter(
                this@TYVoiceChatMainActivity,
                "Qwen-App-Page-Voice-Chat",
                "networkReconnectResult",
                utArgs
            )
        }
    }

    override fun isDuplexMode(): Boolean {
        TLogger.debug("TYVoiceChatMainActivity", "isDuplexMode  : $isDuplex")
        return isDuplex
    }

    /**
     * The muted tip is the default text; each state replaces it with its own hint only when not
     * muted, e.g. SAY unmuted in non-duplex mode shows voice_click_to_interrupt, and SAY muted
     * keeps voice_cancel_open_mute_tips.
     */
    private fun updateMessageContentUIByMuteStatus() {
        if (!enterComplete) {
            TLogger.error(
                "TYVoiceChatMainActivity",
                "updateMessageContentUIByMuteStatus without enter complete, abandon"
            )
            return
        }
        binding.tvMsgTip.isVisible = true
        // The circle stays hidden unless the state is LISTEN in agent mode.
        binding.listeningCircle.isVisible = false

        val isMute = isMute
        if (isMute) {
            binding.listeningCircle.resetStatus()
        }
        var text = getString(R.string.voice_cancel_open_mute_tips)
        if (conv_state.get() == ConversationState.STATE_LISTEN.ordinal) {
            if (isAgentMode()) {
                binding.listeningCircle.onRmsChanged(0f)
                binding.listeningCircle.isVisible = true
            }
            if (!isUploadedFileShowing() && !isUploadedMediaShowing()) {
                if (!isMute) {
                    text = getString(R.string.voice_listening)
                }
                VoiceChatUtils.fadeInTextView(binding.tvMsg, text)
            }
        } else if (conv_state.get() == ConversationState.STATE_SAY.ordinal) {
            if (!isUploadedFileShowing() && !isUploadedMediaShowing()) {
                if (!isMute) {
                    text = if (isDuplexMode()) {
                        getString(R.string.voice_click_to_interrupt_duplex)
                    } else {
                        getString(R.string.voice_click_to_interrupt)
                    }
                }
                VoiceChatUtils.fadeInTextView(binding.tvMsg, text)
            }
        } else if (conv_state.get() == ConversationState.STATE_THINK.ordinal) {
            if (!isUploadedFileShowing() && !isUploadedMediaShowing()) {
                if (!isMute) {
                    text = getString(R.string.voice_thinking)
                }
                VoiceChatUtils.fadeInTextView(binding.tvMsg, text)
            }
        } else {
            if (!isUploadedFileShowing() && !isUploadedMediaShowing()) {
                if (!isMute) {
                    // In any other state an unmuted call fades the current text in again
                    // unchanged.
                    text = binding.tvMsg.text.toString()
                }
                VoiceChatUtils.fadeInTextView(binding.tvMsg, text)
            }
        }
    }

    private fun setNativeRenderColorMain(dataBean: VoiceRoleItem?) {
        // Colors go only to the main render view; a missing role or a role without colors is
        // logged.
        dataBean?.colors?.let {
            if (binding.glsvVoiceChatMain.isVisible)
                binding.glsvVoiceChatMain.setMainRenderColor(it)
        } ?: TLogger.error("TYVoiceChatMainActivity", "setNativeRenderColorMain:colors is null")

    }

    private fun clearFutureMessages() {
        ThreadPoolUtil.clear()
    }

    private fun toInterruptGL() {
        // Taps count only with no SDK error, entry finished, and state LISTEN, SAY or THINK.
        if (!isErrorSDK && enterComplete && (
                    conv_state.get() == ConversationState.STATE_LISTEN.ordinal
                            || conv_state.get() == ConversationState.STATE_SAY.ordinal
                            || conv_state.get() == ConversationState.STATE_THINK.ordinal
                    )) {
            // The delay before restoring the state; if both views are visible, the agent view's
            // value wins because it is read last, and with neither visible it stays 0.
            var time = 0
            // Saved before the interrupt so the LISTEN path can switch back after the animation.
            val lastConversationState: ConversationState = ConversationState.values()[conv_state.get()]
            if (binding.glsvVoiceChatMain.isVisible)
                time = binding.glsvVoiceChatMain.getInterruptTime(lastConversationState)
            if (binding.glsvVoiceChatAgent.isVisible)
                time = binding.glsvVoiceChatAgent.getInterruptTime(lastConversationState)
            // While speaking or thinking, the tap interrupts the answer and is reported with the
            // current task id in c3.
            if (conv_state.get() == ConversationState.STATE_SAY.ordinal
                || conv_state.get() == ConversationState.STATE_THINK.ordinal) {
                interruptTap2Talk()
                val utArgs = utArgs
                utArgs["c3"] = g_task_id
                UTTrackerHelper.viewClickReporter(
                    this@TYVoiceChatMainActivity,
                    "Qwen-App-Page-Voice-Chat",
                    "interruptVoiceAnswer",
                    utArgs
                )
            } else {
                if (conv_state.get() == ConversationState.STATE_LISTEN.ordinal) {
                    // In LISTEN nothing is interrupted; the hint is refreshed and the interrupted
                    // animation is played.
                    MainLooper.runOnUiThread { updateMessageContentUIByMuteStatus() }
                }
                switchConversationState(ConversationState.STATE_INTERRUPTED)
                // restore the previous state once the interrupt animation has run
                ThreadPoolUtil.runOnUiThread(
                    {
                        // Restores only if nothing changed the state during the delay; e.g. if SAY
                        // arrives mid-animation, conv_state holds SAY and the restore is skipped.
                        if (conv_state.get() == ConversationState.STATE_INTERRUPTED.ordinal) {
                            switchConversationState(lastConversationState)
                        }
                    },
                    time.toLong()
                )
            }
        }
    }
}
