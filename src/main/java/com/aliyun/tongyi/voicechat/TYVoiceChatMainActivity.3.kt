/*
 * Runs the main voice-chat screen. It maps bus events to hang-up, a timer broadcast, interruption
 * and mute, and wires the screen's controls in initView. The settings popup's switch turns voice
 * interruption (duplex) on or off: it updates the UI and view model on the calling thread, then
 * sends the matching conv action on a worker thread. Subtitle, scene-panel, upload and camera
 * handlers each read a small flag or status string held in fields. The camera button uses that
 * status to choose between an appointment dialog and switching to the camera fragment.
 */
package com.aliyun.tongyi.voicechat

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.alibaba.ty.conv.ConvConstants
import com.aliyun.tongyi.databinding.ActivityVoicechatMainBinding
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.kit.utils.ThreadPoolUtil
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.uikit.dark.DarkThemeManager
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.voicechat.utils.VoiceChatAnimationUtil
import com.aliyun.tongyi.voicechat.viewmodel.VoiceChatViewModel
import com.aliyun.tongyi.voicechat2.popwindow.CustomPopWindow
import com.aliyun.tongyi.widget.actionsheet.VideoUnderstandDialog
import com.aliyun.tongyi.widget.dialog.AppointmentDialog
import com.aliyun.ut.tracker.SPM
import com.aliyun.ut.tracker.UTTrackerHelper
import java.util.HashMap

@SPM(page = "Qwen-App-Page-Voice-Chat", value = "5176.28558700")
class TYVoiceChatMainActivity : AbstractVoiceChatActivity<ActivityVoicechatMainBinding, VoiceChatViewModel>() {
    /**
     * Read by the settings button to choose the mode label ("duplex" or "tap2talk") passed to the
     * popup before it is shown.
     */
    private var isDuplex = false
    /**
     * Once true, taps on the scene entry do nothing, so the panel animation cannot start twice.
     */
    private var isShowScene = false
    /**
     * Starts from preferences and is flipped by each subtitle tap.
     */
    private var isShowSubtitles = false
    private val tyVoiceChatFragment = TYVoiceChatFragment()
    private val tyCameraChatFragment = TYCameraInteractionFragment()
    /**
     * Volatile so a read on any thread sees the latest mode. The camera button switches only when
     * this is not already Camera.
     */
    @Volatile
    private var currentChatMode = ChatMode.Voice
    /**
     * Only "1" and "2" have their own branches in the camera handler. The empty default and any
     * other value fall to the dialog shown with 0.
     */
    private var videoChatReserveStatus: String = ""

    enum class ChatMode {
        Voice, Camera
    }
    /**
     * The base class handles the event first. Event types not listed here are ignored.
     */
    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        when (event.type) {
            "event_voice_chat_send_hang_up_the_call" -> {
                setResultAndFinish()
            }
            "event_voice_chat_send_refresh_time" -> {
                // The event payload is forwarded unchanged as the timer text.
                val time = event.data
                sendBroadCastTimerString(time)
            }
            "event_voice_chat_interrupt" -> {
                toInterruptGL()
            }
            "event_voice_chat_send_mic_phone_switch_mute" -> {
                switchMute()
            }
        }
    }
    /**
     * Receivers must register for the "update_timer_string_action" action and read the
     * "timer_string" extra.
     */
    private fun sendBroadCastTimerString(time: String) {
        val intent = Intent("update_timer_string_action")
        intent.putExtra("timer_string", time)
        sendBroadcast(intent)
    }

    override fun initView() {
        // The popup starts with an empty item list.
        customPopWindow = CustomPopWindow(this, ArrayList(), true)
        customPopWindow.setSwitchListener {
            if (it) {
                val tips = getString(com.aliyun.tongyi.R.string.voice_duplex_opened_tips)
                KAliyunUI.showSnackBar(this, tips, KAliyunUI.ToastType.SUCCESS)
            } else {
                val tips = getString(com.aliyun.tongyi.R.string.voice_duplex_closed_tips)
                KAliyunUI.showSnackBar(this, tips, KAliyunUI.ToastType.SUCCESS)
            }
            // The UI and view model are updated before the conv action is queued, so the screen
            // shows the new state while the action is still pending.
            updateMessageContentUIByMuteStatus()
            viewModel.updateVoiceInterrupt(it)
            updateDuplexState(it)
            // setConvAction runs off the calling thread, so its order relative to later UI work is
            // not fixed.
            ThreadPoolUtil.runOnSubThread {
                setConvAction(if (it) ConvConstants.ConvAppAction.ENABLE_VOICE_INTERRUPT else ConvConstants.ConvAppAction.DISABLE_VOICE_INTERRUPT)
            }
        }
        binding.listeningCircle.setSingleColor(getColor(R.color.b60))
        // Bar heights in dp, in order: 8, 16, 6, 14, 9.
        binding.listeningCircle.setBarMaxHeightsInDp(intArrayOf(8, 16, 6, 14, 9))
        binding.listeningCircle.setCircleRadiusInDp(2)
        binding.listeningCircle.setSpacingInDp(2)
        binding.listeningCircle.play()
        binding.tvMsg.setOnClickListener {
            toInterruptGL()
        }

        // Subtitles are shown when no value has been saved under this key.
        isShowSubtitles = SharedPreferencesUtils.getBoolean("show_video_setting_subtitle_mainchat", true)

        setShowSubtitles(isShowSubtitles)

        binding.clTopTitle.bringToFront()
        // If neither dark nor light mode is reported, both masks keep their layout backgrounds.
        if (DarkThemeManager.isDarkMode()) {
            binding.maskBottomV.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
            binding.maskSubtitleV.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
        } else if (DarkThemeManager.isLightMode()) {
            binding.maskBottomV.setBackgroundResource(com.aliyun.tongyi.R.drawable.bg_main_voicechat_bottom)
            binding.maskSubtitleV.setBackgroundResource(com.aliyun.tongyi.R.drawable.bg_main_voicechat_bottom)
        }
        initSubScenePanel()
        binding.subSceneCommon.llVoiceChatSubScene.setOnClickListener {
            // Both the fast-click check and the open flag must pass; the animation itself is
            // posted to the UI thread.
            if (!viewModel.isFastClick() && !isShowScene) {
                runOnUiThread {
                    VoiceChatAnimationUtil.show(binding.voiceChatSubScenePanel.flBackground, binding.voiceChatSubScenePanel.llContainer, binding.clTopTitle)
                }
                isShowScene = true
            }
        }
        binding.flSubtitle.setOnClickListener {
            // While an uploaded file or media item is shown, subtitles cannot be toggled and no
            // click is reported.
            if (isUploadedFileShowing() || isUploadedMediaShowing()) {
                return@setOnClickListener
            }
            isShowSubtitles = !isShowSubtitles
            setShowSubtitles(isShowSubtitles)

            val params: MutableMap<String, String> = HashMap()
            params["c1"] = if (isShowSubtitles) "open" else "close"
            UTTrackerHelper.viewClickReporter(this, "Qwen-App-Page-Voice-Chat", "subtitleClk", params)
        }
        binding.flMic.setOnClickListener {
            switchMute()
        }
        binding.flCamera.setOnClickListener {
            toInterruptGL()
            // For example, status "1" shows the dialog with 1 and reports c1 "Y". Status "2"
            // switches to camera chat unless already there. Status "" shows the dialog with 0 and
            // reports c1 "N".
            if (videoChatReserveStatus == "1") {
                AppointmentDialog.show(this@TYVoiceChatMainActivity, videoChatReserveStatus.toInt())
                val params: MutableMap<String, String> = HashMap()
                params["c1"] = "Y"
                UTTrackerHelper.viewClickReporter(this, "Qwen-App-Page-Voice-Chat", "videoClk", params)
            } else if (videoChatReserveStatus == "2") {
                if (currentChatMode != ChatMode.Camera) {
                    switchCameraChat()
                }
            } else {
                AppointmentDialog.show(this@TYVoiceChatMainActivity, 0)
                val params: MutableMap<String, String> = HashMap()
                params["c1"] = "N"
                UTTrackerHelper.viewClickReporter(this, "Qwen-App-Page-Voice-Chat", "videoClk", params)
            }
        }
        // Declared outside the listener, so it keeps the last menu choice. An option outside 0–2
        // reports the previous type, or "" on the first use.
        var type = ""
        binding.flUpload.setOnClickListener {
            toInterruptGL()
            VideoUnderstandDialog(this) {
                when (it) {
                    0 -> {
                        type = "album"
                        tyVoiceChatFragment.trySelectGallery()
                    }

                    1 -> {
                        type = "shot"
                        tyVoiceChatFragment.trySelectCapture()
                    }

                    2 -> {
                        type = "file"
                        // The file picker is told whether uploaded media is currently showing.
                        tyVoiceChatFragment.selectPanelFile(isUploadedMediaShowing())
                    }
                }
                val params: MutableMap<String, String> = HashMap()
                params["c1"] = type
                UTTrackerHelper.viewClickReporter(this, "Qwen-App-Page-Voice-Chat", "uploadClk", params)
            }.showMenu()
        }
        binding.backHangup.setOnClickListener {
            setResultAndFinish()
        }
        binding.ivVoiceChatSetting.visibility = View.VISIBLE
        binding.ivVoiceChatSetting.setOnClickListener {
            // The popup's mode label is refreshed on every open, so it matches the current duplex
            // state.
            if (isDuplex) {
                customPopWindow.updateVoiceMode("duplex")
            } else {
                customPopWindow.updateVoiceMode("tap2talk")
            }
            customPopWindow.show(binding.ivVoiceChatSetting)
        }
        // 标题栏下移状态栏的高度
        val marginsTop: RelativeLayout.LayoutParams = binding.clTopTitle.layoutParams as RelativeLayout.LayoutParams
        // Adds the status bar height to the existing top margin. Running this again would add the
        // height twice.
        marginsTop.setMargins(0, marginsTop.topMargin + ScreenUtils.getStatusBarHeight(this), 0, 0)
        val marginsSh: RelativeLayout.LayoutParams = binding.voiceChatSubScenePanel.flBackground.layoutParams as RelativeLayout.LayoutParams
        marginsSh.setMargins(0, 0, 0, 0)
        // Top padding is the status bar height plus 18.5 dp, so the scene list starts below the
        // title bar.
        binding.voiceChatSubScenePanel.llContainer.setPadding(0, ScreenUtils.getStatusBarHeight(this) + UiKitUtils.dp2px(this, 18.5F), 0, UiKitUtils.dp2px(this, 14F))
        // 使标题栏目在场景选择之上覆盖
        binding.clTopTitle.bringToFront()

        // Controls in the camera layout: this button returns to voice chat only while camera chat
        // is active.
        binding.cameraFlCamera.setOnClickListener {
            if (isCameraChat()) {
                switchVoiceChat()
            }
        }
        binding.cameraFlLensFacing.setOnClickListener {
            tyCameraChatFragment.onToggleCameraLensFacing()
        }
        binding.cameraFlMic.setOnClickListener {
            switchMute()
        }


    }

}
