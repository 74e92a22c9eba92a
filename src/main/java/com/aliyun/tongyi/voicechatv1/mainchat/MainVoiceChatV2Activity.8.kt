package com.aliyun.tongyi.voicechatv1.mainchat

import android.content.Intent
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.tongyi.ConversationActivity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TYBaseVMActivity
import com.aliyun.tongyi.databinding.ActivityVoicechatMainV2Binding
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.startForegroundServiceCompat
import com.aliyun.tongyi.lifecycle.AppStateListener
import com.aliyun.tongyi.mainchat.TYMainChatFragment
import com.aliyun.tongyi.utils.ActivityRecordManager
import com.aliyun.tongyi.voicechat.VoiceChatExceptionMonitor
import com.aliyun.tongyi.voicechat.VoiceChatForegroundService
import com.aliyun.tongyi.voicechat.bean.VoiceChatConfig
import com.aliyun.tongyi.voicechatv1.controller.IVoiceChatController
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState
import com.aliyun.tongyi.voicechatv1.mainchat.voice.MainVoiceChatVM
import com.aliyun.tongyi.voicechatv1.mainchat.voice.beans.AvatarMode
import com.aliyun.tongyi.voicechatv1.mainchat.voice.beans.MainVoiceChatAvatarState
import com.aliyun.ut.tracker.SPM
import com.bumptech.glide.Glide
import kotlin.Lazy
import kotlinx.coroutines.launch

@SPM(value = "5176.28558700", page = "Qwen-App-Page-Voice-Chat")
@Route(path = "/app/voice_chat")
class MainVoiceChatV2Activity : TYBaseVMActivity<ActivityVoicechatMainV2Binding, MainVoiceChatVM>(),
    AppStateListener {


    // 前后台切换，是否恢复controller
    private var isResumeChatController = false

    // 标记 Service 是否在运行, 不管是否静音都需要在前台运行
    private var isServiceStarted = false

    /**
     * This must be assigned before convController is first read. Otherwise the lateinit access
     * throws.
     */
    private lateinit var convControllerLazy: Lazy<IVoiceChatController>
    val convController: IVoiceChatController
        get() {
            return convControllerLazy.value
        }
    private lateinit var controllerConvHostLazy: Lazy<ControllerConvHost>
    private lateinit var convCallbackLazy: Lazy<ConvCallback>
    private val convCallback: ConvCallback
        get() {
            return convCallbackLazy.value
        }
    private val controllerConvHost: ControllerConvHost
        get() {
            return controllerConvHostLazy.value
        }


    /*数字人下行*/
    private var micSoundLevel: Int = 0 // 麦克风音量

    /**
     * 启动前台服务
     */
    fun startVoiceChatService() {
        // The flag is set before the launch, so a second call made before the service has started
        // does not start it again. stopService() clears the flag, so it can start once more.
        if (isServiceStarted) return
        isServiceStarted = true
        mainScope.launch {
            initForegroundService()
        }
    }

    /**
     * 初始化前台服务
     */
    private fun initForegroundService() {
        val intent = Intent(this@MainVoiceChatV2Activity, VoiceChatForegroundService::class.java)
        intent.putExtra(
            "notification_image_url",
            getAvatarImageUrl(sessionContext.voiceChatConfig)
        )

        intent.putExtra("notification_name", "千问通话中")

        intent.putExtra("notification_page_name", "MainVoiceChatV2Activity")

        // 传递静音状态，用于初始化麦克风按钮图标
        intent.putExtra("is_mute", isMute)

        startForegroundServiceCompat(intent)
    }

    // 停止服务
    fun stopService() {
        // This only stops a service that this activity started. Clearing the flag lets a later
        // startVoiceChatService() start it again.
        if (!isServiceStarted) return
        isServiceStarted = false
        val intent = Intent(this@MainVoiceChatV2Activity, VoiceChatForegroundService::class.java)
        stopService(intent)
    }

    /** ------------------------ H5交互事件 -------------------------- **/
    fun postStickyJSEvent(eventName: String, eventData: String) {
        webStickyEventHelper.postJSEvent(eventName, eventData)
    }


    /** ------------------------ 渲染统一入口 -------------------------- **/
    fun renderAvatarStyle(state: MainVoiceChatAvatarState) {
        // 根据返回的类型决定显示
        val avatarMode = state.calculateAvatarMode()

        // 只处理图片显示，数字人部分完全交给SurfaceViewController处理
        val showImage = avatarMode == AvatarMode.IMAGE

        // 设置图片头像可见性
        binding.avatarImage.visibility = if (showImage) View.VISIBLE else View.GONE

        // 如果显示图片头像，加载图片
        if (showImage) {
            val pageType =
                sessionContext.voiceChatConfig?.global?.userConfig?.characterConfig?.type
            // For the "official_new" character type the global ball background is used first. An
            // empty or missing value falls back to the URL from the state.
            var imageUrl = if (pageType == "official_new") {
                sessionContext.voiceChatConfig?.global?.ballBackground
            } else {
                null
            }
            if (imageUrl.isNullOrEmpty()) {
                imageUrl = state.avatarImageUrl
            }


            // When no URL is found, Glide is not called, so the view keeps whatever it last
            // showed.
            if (imageUrl.isNullOrEmpty().not()) {
                Glide.with(this@MainVoiceChatV2Activity).load(imageUrl)
                    .into(binding.avatarImage)
            }
        }
        // 新样式下，图片的容器背景透明（黑色球）
        val pageType =
            sessionContext.voiceChatConfig?.global?.userConfig?.characterConfig?.type
        // The container drops its background only for "official_new". Every other type, including
        // a missing config, gets the default drawable.
        binding.avatarContainer.background = if (pageType == "official_new") {
            null
        } else {
            AppCompatResources.getDrawable(
                this,
                R.drawable.layout_voice_main_avatar
            )
        }
        // 设置数字人可见性
        val showDigitalHuman = avatarMode == AvatarMode.DIGITAL_HUMAN
        // A mode that is neither IMAGE nor DIGITAL_HUMAN hides both the image and the surface
        // container.
        binding.surfaceViewContainer.visibility = if (showDigitalHuman) View.VISIBLE else View.GONE

    }

    /**
     * 获取头像图片URL
     */
    fun getAvatarImageUrl(voiceChatConfig: VoiceChatConfig?): String? {
        if (voiceChatConfig == null) return null
        return getAvatarUrlFromConfig(voiceChatConfig)
    }

    /**
     * 从配置中获取头像URL
     */
    private fun getAvatarUrlFromConfig(voiceChatConfig: VoiceChatConfig): String? {
        val characterConfig = voiceChatConfig.global?.userConfig?.characterConfig

        // 优先使用 value 中的 URL，其次使用 avatarUrl
        if (characterConfig != null) {

            // The value field wins over avatarUrl. Only strings starting with "http" are accepted,
            // which also covers "https".
            if (characterConfig.value.length > 0 && characterConfig.value.startsWith("http")) {
                return characterConfig.value
            }
            if (characterConfig.avatarUrl.length > 0 && characterConfig.avatarUrl.startsWith("http")) {
                return characterConfig.avatarUrl
            }
        }
        // The result is null when there is no character config or neither field holds an http URL.
        return null
    }


    /*****************************
     *数字人下行
     *****************************/
    /**
     * 麦克风声音分贝大小
     */
    fun renderOnRecordSoundLevel(level: Int) {
        // 判断是否处于录音状态
        val isRecording = controllerState.convState == VoiceChatConvState.Listening
        // Levels that arrive outside Listening are dropped, so micSoundLevel keeps the last value
        // recorded while listening.
        if (!isRecording) {
            return
        }

        micSoundLevel = level

        // 立即应用音量到声纹显示（无论是否静音）
        runOnUiThread {
            // The wave is redrawn on the UI thread, because this method may be called from another
            // thread.
            updateListeningWave(voiceChatState, controllerState)
        }
    }


    fun logD(msg: String) {
        TLogger.debug("MainVoiceChatV2Activity", "🟢 ${Thread.currentThread()}  $msg")
    }

    fun logE(msg: String) {
        TLogger.error("MainVoiceChatV2Activity", "🔴 ${Thread.currentThread()}  $msg")
        // Errors are also reported to the exception monitor. Debug messages are only logged.
        VoiceChatExceptionMonitor.report(msg)

    }

    fun startController(
        isRestart: Boolean,
        isEnableConfigCache: Boolean,
        restartSource: String
    ) {
        // Assistant info is requested on both a fresh start and a restart.
        voiceChatVM.requestAssistantInfo()

        if (isRestart) {
            convController.restart(restartSource, isEnableConfigCache)
        } else {
            convController.start(isEnableConfigCache)
        }

    }

    /**
     * 从主页面获取页面参数
     */
    private fun findPageParamFromMainChat(): Pair<String?, String?> {
        // Only the first ConversationActivity in the record list is checked.
        val activity =
            ActivityRecordManager.getAllActivities().firstOrNull { it is ConversationActivity }
                ?: return null to null // 没找到直接返回
        return when (activity) {
            is ConversationActivity -> {
                val fragment: TYMainChatFragment? = activity.getMainChatFragment()
                if (fragment == null) {
                    return null to null
                }
                // While a long task is generating, no session or message id is returned, the same
                // as when no page is found.
                if (fragment.isLongTaskGenerating) {
                    return null to null
                } else {
                    fragment.currentSessionId to fragment.lastValidMsgId
                }

            }

            else -> null to null
        }
    }

    override fun onEnterBackground() {
    }

    override fun onEnterForeground() {
    }

    override fun observeData() {
    }

    companion object {
    }

}
