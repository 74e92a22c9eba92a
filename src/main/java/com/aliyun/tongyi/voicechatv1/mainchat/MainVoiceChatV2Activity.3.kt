package com.aliyun.tongyi.voicechatv1.mainchat

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.tongyi.base.TYBaseVMActivity
import com.aliyun.tongyi.databinding.ActivityVoicechatMainV2Binding
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.uikit.extension.updateMargin
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.kit.utils.atLeastZero
import com.aliyun.tongyi.lifecycle.AppStateListener
import com.aliyun.tongyi.voicechatv1.EnumCaptionUrlStyle
import com.aliyun.tongyi.voicechatv1.VoiceChatCaptionUtils
import com.aliyun.tongyi.voicechatv1.controller.VoiceChatControllerState
import com.aliyun.tongyi.voicechatv1.mainchat.voice.MainVoiceChatVM
import com.aliyun.ut.tracker.SPM
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

@SPM(page = "Qwen-App-Page-Voice-Chat", value = "5176.28558700")
@Route(path = "/app/voice_chat")
class MainVoiceChatV2Activity : TYBaseVMActivity<ActivityVoicechatMainV2Binding, MainVoiceChatVM>(), AppStateListener {

    private fun initView() {
        // Tapping anywhere outside the child controls interrupts, the same as tapping the status
        // message.
        binding.root.onDebounceClick {
            interrupt("点击 root view")
        }

        binding.listeningCircle.let { circle ->
            circle.setSingleColor(this.getColor(com.aliyun.tongyi.R.color.text_disabled))
            circle.setBarMaxHeightsInDp(intArrayOf(16, 32, 12, 28, 18))
            circle.setCircleRadiusInDp(4)
            circle.setSpacingInDp(6)
            circle.play()
        }

        binding.tvMsg.onDebounceClick {
            interrupt("点击状态显示 msg")
        }

        initSubSceneView()

        initDebugPanel()

        binding.subSceneSwitch.onDebounceClick {
            showScenePanel()
        }

        binding.captionSwitch.onDebounceClick {
            switchSubtitleEnableStatus()
        }

        binding.ivMicContainer.onDebounceClick {
            switchMute()
        }

        binding.ivUploadContainer.onDebounceClick {
            showUploadDialog(true)
        }

        binding.uploadedFile.tvState.setTextColor(
            ContextCompat.getColor(
                this,
                com.aliyun.tongyi.R.color.general_text_2
            )
        )
        binding.uploadedMedia.status.visibility = View.GONE

        binding.digitalSwitchContainer.onDebounceClick {
            onClickDigitalSwitchContainer()
        }

        // Push the top title below the status bar, keeping its existing top margin
        val layoutParams = binding.clTopTitle.layoutParams
        val marginP = layoutParams as? ViewGroup.MarginLayoutParams
        // Null when the layout params carry no margins, so the status bar height alone would be
        // the offset.
        val topMargin = marginP?.topMargin
        val currentTopMargin = topMargin.atLeastZero()
        val deviceTop = ScreenUtils.getStatusBarHeight(this)
        // A top margin of 16 and a status bar of 72 give 88.
        val top = currentTopMargin + deviceTop
        binding.clTopTitle.updateMargin(top = top)
        binding.uploadedMedia.closePicture.onDebounceClick {
            cancelUploadMedia("closePicture")
        }

        // Without a transparent background the WebView would paint its default white over the
        // screen behind the captions.
        binding.webView.setBackgroundColor(Color.TRANSPARENT)
        val url = VoiceChatCaptionUtils.buildCaptionUrl(EnumCaptionUrlStyle.VOICE_CHAT, initParam.theme)
        binding.webView.loadUrl(url)
    }

    private fun initObserver() {
        lifecycleScope.launch(coroutineExceptionHandler) {
            // combine waits until both flows have emitted once, then fires on either; the voice
            // chat state is dropped, so it only adds extra refresh triggers for the mic view.
            combine(voiceChatStateFlow, controllerStateFlow) { voiceChatState, controllerState ->
                voiceChatState to controllerState
            }.collect { (_, controllerState) ->
                updateMicView(controllerState)
            }
        }
        lifecycleScope.launch(coroutineExceptionHandler) {
            // With no distinctUntilChanged, the upload button is re-evaluated on every controller
            // emission, even when convState is unchanged.
            controllerStateFlow.map { it.convState }
                .collect { convState ->
                    updateViewEnabled(convState, binding.ivUploadContainer)
                }
        }
        lifecycleScope.launch(coroutineExceptionHandler) {
            // The identity map adds nothing; distinctUntilChanged keeps equal consecutive states
            // from rebuilding the sub-scene view again after initView already built it.
            voiceChatStateFlow.map { it }
                .distinctUntilChanged()
                .collect {
                    initSubSceneView()
                }
        }
    }

    private fun updateMicView(controllerState: VoiceChatControllerState) {
        val convState = controllerState.convState
        updateViewEnabled(convState, binding.ivMicContainer)

        val muteBool = controllerState.isMute
        // Selected means muted, so the mic icon's selected state must track isMute.
        binding.ivMic.isSelected = muteBool
    }
}
