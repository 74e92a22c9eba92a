package com.aliyun.tongyi.voicechatv1.mainchat

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONObject
import com.aliyun.aem.AEM
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TYBaseVMActivity
import com.aliyun.tongyi.databinding.ActivityVoicechatMainV2Binding
import com.aliyun.tongyi.kit.extension.setTintColorRes
import com.aliyun.tongyi.lifecycle.AppStateListener
import com.aliyun.tongyi.setting.debug.DevelopModeConfig
import com.aliyun.tongyi.utils.DeveloperUtil
import com.aliyun.tongyi.voicechat.bean.VoiceChatSubSceneItemBean
import com.aliyun.tongyi.voicechat2.uitls.VoiceChatUtils
import com.aliyun.tongyi.voicechatv1.BlankAreaStrategy
import com.aliyun.tongyi.voicechatv1.controller.VoiceChatControllerState
import com.aliyun.tongyi.voicechatv1.controller.caption.UpdateCaptionAreaEvent
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatErrorType
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState
import com.aliyun.tongyi.voicechatv1.mainchat.voice.MainVoiceChatVM
import com.aliyun.tongyi.voicechatv1.mainchat.voice.VoiceChatUTTracker
import com.aliyun.tongyi.voicechatv1.mainchat.voice.beans.DigitalHumanMode
import com.aliyun.ut.tracker.SPM
import com.aliyun.ut.tracker.UTTrackerHelper

@Route(path = "/app/voice_chat")
@SPM(page = "Qwen-App-Page-Voice-Chat", value = "5176.28558700")
class MainVoiceChatV2Activity : TYBaseVMActivity<ActivityVoicechatMainV2Binding, MainVoiceChatVM>(),
    AppStateListener {

    /**
     * Guards the one-time exposure report of the digital-human switch.
     */
    private var isReportDynamicExp: Boolean = false
    private var micSoundLevel = 0
    private val subSceneListData = arrayListOf<VoiceChatSubSceneItemBean>()

    private fun initDebugPanel() {
        // The debug panel needs both developer mode and the voice chat debug flag.
        binding.svDebugPanel.setVisibility(
            if (DeveloperUtil.enable() && DevelopModeConfig.isEnableVoiceChatDebugPanel) View.VISIBLE
            else View.GONE
        )
    }

    private fun updateTvMsg(
        state: MainVoiceChatState,
        controllerState: VoiceChatControllerState
    ) {
        val convState = controllerState.convState
        val fileUploadState = state.fileUploadState
        val mediaUploadState = state.mediaUploadState
        // Branch order sets priority: an error wins over uploads, uploads win over the connection
        // and mute states, and a finished file upload wins over a finished media upload.
        val text = when {
            convState is VoiceChatConvState.Error -> {
                when (convState.type) {
                    EnumVoiceChatErrorType.NETWORK_ERROR,
                    EnumVoiceChatErrorType.SERVER_ERROR -> {
                        getString(R.string.avatar_idle_time_out_tips)
                    }

                    EnumVoiceChatErrorType.REQUEST_ERROR, EnumVoiceChatErrorType.SERVER_RESOURCE_ERROR -> {
                        getString(R.string.avatar_machine_no_available)
                    }

                    else -> {
                        getString(R.string.network_error_please_close_retry)
                    }
                }
            }

            fileUploadState is FileUploadState.Uploading || mediaUploadState is MediaUploadState.Uploading -> {
                getString(R.string.voice_uploading)
            }

            fileUploadState is FileUploadState.Success -> {
                // File uploads pass a fixed literal label, while media uploads pass their own type
                // name.
                getString(R.string.voice_asking_for_uploaded, "文档")
            }

            mediaUploadState is MediaUploadState.Success -> {
                getString(R.string.voice_asking_for_uploaded, mediaUploadState.mediaType.typeName)
            }

            // Idle is treated as still connecting, so it is checked before mute and the live
            // conversation states.
            convState is VoiceChatConvState.Idle -> {
                getString(R.string.voice_connecting)
            }

            // Mute is checked before Listening, so a muted user sees the unmute hint instead of
            // the listening text.
            controllerState.isMute -> {
                getString(R.string.voice_cancel_open_mute_tips)
            }

            convState == VoiceChatConvState.Listening -> {
                getString(R.string.voice_listening)
            }

            convState == VoiceChatConvState.Thinking -> {
                getString(R.string.voice_thinking)
            }

            convState == VoiceChatConvState.Responding -> {
                getString(R.string.voice_click_to_interrupt_duplex)
            }

            else -> binding.tvMsg.text.toString()
        }
        // The fade only runs when the chosen text differs from what is shown, so repeated state
        // updates with the same message do not re-animate.
        if (text != binding.tvMsg.text) {
            VoiceChatUtils.fadeInTextView(binding.tvMsg, text)
        }
    }

    private fun updateInterruptView(
        state: MainVoiceChatState,
        controllerState: VoiceChatControllerState
    ) {
        // The interrupt icon shows only while responding with both uploads idle. INVISIBLE keeps
        // its layout space so nearby views do not shift.
        val isShow = controllerState.convState == VoiceChatConvState.Responding
                && state.fileUploadState is FileUploadState.Idle
                && state.mediaUploadState is MediaUploadState.Idle
        binding.icInterrupt.setVisibility(if (isShow) View.VISIBLE else View.INVISIBLE)
    }


    private fun updateListeningWave(
        state: MainVoiceChatState,
        controllerState: VoiceChatControllerState
    ) {
        val convState = controllerState.convState
        // The wave is hidden while connecting, responding, in error, or while any upload is not
        // idle.
        val isVisible = convState !is VoiceChatConvState.Idle
                && convState != VoiceChatConvState.Responding
                && convState !is VoiceChatConvState.Error
                && state.fileUploadState is FileUploadState.Idle
                && state.mediaUploadState is MediaUploadState.Idle

        binding.listeningCircle.setVisibility(if (isVisible) View.VISIBLE else View.INVISIBLE)
        // Muting resets the wave. The mic level is only fed while listening and unmuted.
        if (controllerState.isMute) {
            binding.listeningCircle.resetStatus()
        } else {
            if (convState == VoiceChatConvState.Listening) {
                // The mic level is scaled down by ten before it reaches the wave, for example 45
                // becomes 4.5.
                binding.listeningCircle.onRmsChanged(micSoundLevel / 10f)
            }
        }
    }

    private fun updateUploadIconStatus(
        state: MainVoiceChatState,
        controllerState: VoiceChatControllerState
    ) {
        updateViewEnabled(controllerState.convState, binding.ivUploadContainer)
        updateViewEnabled(controllerState.convState, binding.ivUpload)
    }

    /**
     * Views are disabled while connecting (Idle) or after an error, and enabled in every other
     * state.
     */
    private fun updateViewEnabled(convState: VoiceChatConvState, vararg views: View) {
        val isEnable = convState !is VoiceChatConvState.Idle
                && convState !is VoiceChatConvState.Error
        views.forEach { view ->
            view.setEnabled(isEnable)
        }
    }

    private fun updateSubSceneView(
        state: MainVoiceChatState,
        controllerState: VoiceChatControllerState
    ) {
        val convState = controllerState.convState
        updateViewEnabled(convState, binding.subSceneSwitch)
        // If no item matches the selected code, or the matching title is empty, the generic
        // choose-scene text is shown.
        val selectedItem = subSceneListData.firstOrNull { subSceneItem ->
            subSceneItem.code == state.subSceneState.selectedSubBizSceneBeanCode
        }
        binding.tvSubSceneSwitch.text = selectedItem?.title?.takeIf { it.isNotEmpty() }
            ?: getString(R.string.choice_scene)
        // 更新手机辅导的视图
        updatePhoneTutorView(state.subSceneState)
    }

    private fun switchMute() {
        // The new value is computed before updateState. The tracker, AEM event and broadcast below
        // read isMute after that update.
        val newIsMutedStatus = !isMute
        convController.updateState { it.copy(isMute = newIsMutedStatus) }
        UTTrackerHelper.viewClickReporter(
            this, "Qwen-App-Page-Voice-Chat", "mikeClk", mutableMapOf(
                "c1" to if (isMute) "close" else "open"
            )
        )
        // Aem上报
        AEM.sendEvent(
            "voice_chat_mic_btn",
            mapOf(
                "c1" to sessionId,
                "c2" to voiceChatSessionId,
                "c3" to if (isMute) "false" else "true"
            )
        )

        // Other components receive the mute value through this broadcast action under the
        // "is_mute" extra.
        val intent = Intent("update_mute_value_action")
        intent.putExtra("is_mute", isMute)
        sendBroadcast(intent)
    }

    /**
     * With subtitles on, the web view replaces the avatar. The front end is told subtitles are
     * shown only when both uploads are idle.
     */
    private fun updateCaptionSwitchView(state: MainVoiceChatState) {
        binding.captionSwitch.setSelected(state.isEnableSubtitleSwitch)
        binding.avatarContainer.visibility =
            if (state.isEnableSubtitleSwitch) View.GONE else View.VISIBLE
        binding.webView.visibility =
            if (state.isEnableSubtitleSwitch) View.VISIBLE else View.GONE
        postSubtitleEvent(
            state.isEnableSubtitleSwitch
                    && state.fileUploadState == FileUploadState.Idle
                    && state.mediaUploadState == MediaUploadState.Idle
        )
    }

    private fun switchSubtitleEnableStatus() {
        val newStatus = !voiceChatState.isEnableSubtitleSwitch
        // Tracking uses newStatus directly rather than re-reading the state after the update.
        updateVoiceChatState { it.copy(isEnableSubtitleSwitch = newStatus) }
        UTTrackerHelper.viewClickReporter(
            this, "Qwen-App-Page-Voice-Chat", "subtitleClk", mutableMapOf(
                "c1" to if (newStatus) "open" else "close"
            )
        )
    }

    private fun postSubtitleEvent(isShowSubtitles: Boolean) {
        val param = JSONObject()
        param["btnType"] = "subtitle"
        // The front end receives the button state as 1 for shown and 0 for hidden.
        param["btnState"] = if (isShowSubtitles) 1 else 0
        postStickyJSEvent("TYVoiceChatEvent.onClickFuncBtn", param.toJSONString())
    }

    private fun notifyFEUpdateContentHeight() {
        // The caption area always uses the FIXED blank-area strategy with the value "1.0".
        val event = UpdateCaptionAreaEvent(BlankAreaStrategy.FIXED.id, "1.0")
        webStickyEventHelper.postJSEvent("TYVoiceChatEvent.onBlankAreaChange", gson.toJson(event))
    }

    private fun updateDigitalHumanSwitchView(
        state: MainVoiceChatState,
        controllerState: VoiceChatControllerState
    ) {
        // A single mode drives visibility, background, icon, tint, rotation and text colour. NONE
        // hides the whole switch.
        val mode = state.digitalHumanState.calculateMode()
        val isVisible = mode != DigitalHumanMode.NONE
        binding.digitalSwitchContainer.visibility =
            if (isVisible) View.VISIBLE else View.GONE
        val backgroundRes = when (mode) {
            DigitalHumanMode.LANDSCAPE_NOT_SPEAKING, DigitalHumanMode.PORTRAIT_NOT_SPEAKING,
            DigitalHumanMode.NONE -> {
                R.drawable.bg_radius_30_stroke_half_line_border
            }

            DigitalHumanMode.STARTING, DigitalHumanMode.SPEAKING -> {
                R.drawable.bg_radius_30_stroke_half_line_theme50
            }
        }
        binding.digitalSwitchContainer.background =
            ContextCompat.getDrawable(this, backgroundRes)
        updateViewEnabled(controllerState.convState, binding.digitalSwitchContainer)

        // The exposure event is sent at most once per activity instance, the first time the switch
        // becomes visible.
        if (!isReportDynamicExp && isVisible) {
            isReportDynamicExp = true
            VoiceChatUTTracker.reportVoiceCallDynamicExp(mode)
        }
        val iconRes = when (mode) {
            DigitalHumanMode.LANDSCAPE_NOT_SPEAKING, DigitalHumanMode.PORTRAIT_NOT_SPEAKING,
            DigitalHumanMode.NONE -> {
                R.drawable.ic_playcircle_line
            }

            DigitalHumanMode.STARTING -> {
                R.drawable.ic_loading
            }

            DigitalHumanMode.SPEAKING -> {
                R.drawable.ic_playcircle_line
            }
        }
        binding.digitalSwitchIcon.setImageResource(iconRes)
        val iconTintColorRes = when (mode) {
            DigitalHumanMode.LANDSCAPE_NOT_SPEAKING, DigitalHumanMode.PORTRAIT_NOT_SPEAKING,
            DigitalHumanMode.NONE -> {
                R.color.text_primary
            }

            DigitalHumanMode.STARTING, DigitalHumanMode.SPEAKING -> {
                R.color.text_theme
            }
        }
        binding.digitalSwitchIcon.setTintColorRes(iconTintColorRes)
        // Only STARTING rotates the icon, matching its loading drawable. Every other mode stops
        // the rotation.
        when (mode) {
            DigitalHumanMode.LANDSCAPE_NOT_SPEAKING, DigitalHumanMode.PORTRAIT_NOT_SPEAKING,
            DigitalHumanMode.SPEAKING, DigitalHumanMode.NONE -> {
                stopRotationAnimation(binding.digitalSwitchIcon)
            }

            DigitalHumanMode.STARTING -> {
                startRotationAnimation(binding.digitalSwitchIcon)
            }
        }
        val textColor = when (mode) {
            DigitalHumanMode.LANDSCAPE_NOT_SPEAKING, DigitalHumanMode.PORTRAIT_NOT_SPEAKING,
            DigitalHumanMode.NONE -> {
                getColor(R.color.text_primary)
            }

            DigitalHumanMode.STARTING, DigitalHumanMode.SPEAKING -> {
                getColor(R.color.text_theme)
            }
        }
        binding.digitalSwitchText.setTextColor(textColor)
    }

}
