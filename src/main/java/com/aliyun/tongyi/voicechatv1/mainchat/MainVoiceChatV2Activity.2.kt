package com.aliyun.tongyi.voicechatv1.mainchat

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.midware.voicechat.EnumAVChatTheme
import com.aliyun.tongyi.QianWenApplication
import com.aliyun.tongyi.base.TYBaseVMActivity
import com.aliyun.tongyi.databinding.ActivityVoicechatMainV2Binding
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.ThreadPoolUtil
import com.aliyun.tongyi.kit.utils.atLeastEmpty
import com.aliyun.tongyi.lifecycle.AppStateListener
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.utils.DeveloperUtil
import com.aliyun.tongyi.voicechat.bean.VoiceChatConfig
import com.aliyun.tongyi.voicechatv1.bean.DigitalHumanConfig
import com.aliyun.tongyi.voicechatv1.bean.VoiceChatSessionContext
import com.aliyun.tongyi.voicechatv1.controller.VoiceChatControllerState
import com.aliyun.tongyi.voicechatv1.mainchat.voice.MainVoiceChatVM
import com.aliyun.tongyi.voicechatv1.mainchat.voice.VoiceChatUTTracker
import com.aliyun.tongyi.voicechatv1.utils.VoiceChatUtils
import com.aliyun.ut.tracker.SPM
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

@SPM(value = "5176.28558700", page = "Qwen-App-Page-Voice-Chat")
@Route(path = "/app/voice_chat")
class MainVoiceChatV2Activity :
    TYBaseVMActivity<ActivityVoicechatMainV2Binding, MainVoiceChatVM>(),
    AppStateListener {

    private val controllerStateFlow: StateFlow<VoiceChatControllerState> get() = convController.stateFlow
    private val controllerState: VoiceChatControllerState get() = controllerStateFlow.value
    private val isMute: Boolean get() = controllerState.isMute

    internal val sessionContext: VoiceChatSessionContext get() = convController.sessionContext
    /**
     * An empty string stands in for a missing session id.
     */
    private val sessionId get() = convController.sessionContext.sessionId.orEmpty()
    private val voiceChatSessionId get() = convController.sessionContext.voiceChatSessionId.orEmpty()

    internal fun interrupt(source: String) {
        convController.interrupt(source)
    }

    private var isOpenCamera = false

    /**
     * @param source 来源
     */
    private fun updateSelectSceneAndAvatarState(
        source: String,
        isReceivedFirstFrame: Boolean = voiceChatState.avatarState.isReceivedFirstFrame,
        config: VoiceChatConfig? = sessionContext.voiceChatConfig,
        subSceneCode: String? = voiceChatState.subSceneState.selectedSubBizSceneBeanCode,
        isDigitalHumanError: Boolean = voiceChatState.digitalHumanState.isDigitalHumanError && voiceChatState.avatarState.isDigitalHumanError

    ) {
        logD("updateSelectSceneAndAvatarState: source:$source")

        val digitalHumanConfig: DigitalHumanConfig? =
            config?.let { VoiceChatUtils.getDigitalHumanConfig(it, subSceneCode) }
        // Read the old code before updateVoiceChatState, because voiceChatState already holds the
        // new code afterwards and the check below would never see a change.
        val oldSubBizSceneBeanCode = voiceChatState.subSceneState.selectedSubBizSceneBeanCode
        updateVoiceChatState { oldState ->
            val newState = oldState.copy(
                subSceneState = oldState.subSceneState.copy(
                    selectedSubBizSceneBeanCode = subSceneCode
                ),
                digitalHumanState = oldState.digitalHumanState.copy(
                    isDigitalHumanError = isDigitalHumanError
                ),
                avatarState = oldState.avatarState.copy(
                    isReceivedFirstFrame = isReceivedFirstFrame
                ),
                themeState = oldState.themeState.copy(
                    themeConfig = config?.backgroundConfig?.getThemeResource(
                        this@MainVoiceChatV2Activity,
                        subSceneCode
                    ) ?: ThemeResource.default
                ),
                configState = oldState.configState.copy(
                    autoSendSpeechMessage = config?.subSceneMap?.get(subSceneCode)?.autoSendSpeechMessage == true,
                    voiceChatConfig = config,
                    digitalHumanConfig = digitalHumanConfig,
                    loadingBackgroundImg = digitalHumanConfig?.loadingBackgroundUrl,
                    virtualImageId = digitalHumanConfig?.virtualImageId,
                )
            )
            newState.apply {
                // Only a real sub-scene change switches mode and restarts the controller. Calling
                // again with the same code only refreshes the state fields.
                if (oldSubBizSceneBeanCode != subSceneState.selectedSubBizSceneBeanCode) {
                    SwitchLogic
                        .getSwitchModeResponses(
                            digitalHumanConfig = this.configState.digitalHumanConfig,
                            context = this@MainVoiceChatV2Activity
                        ) {
                            if (it) {
                                // 数字人模式
                                //当场景切换时，需要显示hybrid容器的loading背景和icon
                                showHybridContentLoading(true)
                                showHybridContainerLoading()
                                resetLastChatMsgWhenSwitchDHMode()
                            } else {
                                // 语音模式
                                //当场景切换时，需要去掉hybrid容器的loading背景和icon，不显示webview
                                showHybridContentLoading(false)
                                setContentViewLoading(isLoading = false, isLoadingError = false)
                                resetWhenSwitchVoiceMode()

                            }
                            // The restart skips the config cache so the new sub-scene's config is
                            // used, not the cached one.
                            lifecycleScope.launch(coroutineExceptionHandler) {
                                startController(isRestart = true, isEnableConfigCache = false, restartSource = "updateSelectSceneAndAvatarState")
                            }
                        }
                }
            }
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        // Night mode is set before super.onCreate so the chosen theme is in place when views are
        // first inflated. Only LIGHT and DARK override it; any other theme value keeps the default
        // night mode.
        if (initParam.theme == EnumAVChatTheme.LIGHT) {
            delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_NO
        } else if (initParam.theme == EnumAVChatTheme.DARK) {
            delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_YES
        }
        super.onCreate(savedInstanceState)
        if (DeveloperUtil.enable()) {
            KAliyunUI.showSnackBar(
                this,
                "夸克 RTC 链路",
                KAliyunUI.ToastType.SUCCESS,
                duration = -1
            )
        }

        webStickyEventHelper.onCreate()
        QianWenApplication.getInstance().tyActivityLifecycleCallbacks.registerAppStateListener(this)
        addHybridChatFragment()
        logD("夸克 RTC 链路")
        binding.ivHangupContainer.onDebounceClick {
            exit("点击挂断 icon")
        }
        lifecycleScope.launch(coroutineExceptionHandler) {
            // Data, views, observers and the controller start only after permission is granted. If
            // permission is refused, the activity closes without starting anything.
            if (requestPermission()) {
                initData()
                initView()
                initObserver()
                startController(isRestart = false, isEnableConfigCache = true, restartSource = "")
            } else finish()
        }
    }

    override fun onStart() {
        super.onStart()
        logD("onStart")
        // onStart runs on every return to the foreground, and EventBus throws if the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        resumeChatControllerOnStart()
    }

    override fun onResume() {
        super.onResume()
        logD("onResume")
    }

    override fun onPause() {
        super.onPause()
        logD("onPause")
    }

    override fun onStop() {
        super.onStop()
        logD("onStop")

        // A stop pauses the controller only when the camera was opened. The flag is cleared so a
        // later stop without the camera does not pause again.
        if (isOpenCamera) {
            isOpenCamera = false
            pauseChatControllerOnStop("打开相机")
        }
    }

    /**
     * Back does not call super. It ends the call and finishes the activity, so the fragment back
     * stack is never popped by back.
     */
    override fun onBackPressed() {
        exit("手势返回")
    }

    override fun onDestroy() {
        super.onDestroy()
        stopService()
        clearFutureMessages()
        QianWenApplication.getInstance().tyActivityLifecycleCallbacks.unregisterAppStateListener(
            this
        )
        EventBus.getDefault().unregister(this)

        //页面关闭，通知
        val intent = Intent("activity_is_finish_action")
        // isFinishing tells receivers whether the page is really closing or only being destroyed,
        // for example on a configuration change.
        intent.putExtra("is_finish", isFinishing)
        sendBroadcast(intent)

        webStickyEventHelper.onDestroy()
    }

    private fun initData() {
        updateSelectSceneAndAvatarState(
            "initData 初始化",
            subSceneCode = initParam.subBizScene
        )
        // This reports the code just set from initParam.subBizScene, or an empty string when that
        // is null.
        VoiceChatUTTracker.reportPageShow(voiceChatState.subSceneState.selectedSubBizSceneBeanCode.atLeastEmpty())
    }


    /**
     * @param source 触发点
     */
    internal fun exit(source: String) {
        // The controller is exited before finish so the call ends even if destruction is delayed.
        convController.exit(source)
        finish()
    }

    private fun clearFutureMessages() {
        ThreadPoolUtil.clear()
    }

    private fun addHybridChatFragment() {
        val ft = supportFragmentManager.beginTransaction()
        val args = Bundle()
        tyVoiceChatFragment.arguments = args
        ft.add(binding.chatContent.id, tyVoiceChatFragment)
        ft.addToBackStack(null)
        ft.commit()
    }


    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        when (event.type) {
            "message_on_voice_page_ready" -> {
                val webView = binding.webView
                //应用启动，第一次主动通知h5
                webStickyEventHelper.onPageReady(webView)
                notifyFEUpdateContentHeight()
            }

            "event_voice_chat_interrupt" -> interrupt("JSB 调用打断")
            "event_voice_chat_send_mic_phone_switch_mute" -> switchMute()
            "event_voice_chat_send_hang_up_the_call" -> exit("在通知上点击挂断")
        }
    }
}
