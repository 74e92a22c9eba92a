/*
 * Runs the full-screen video call with the assistant, opened on top of the main chat. onCreate
 * keeps the screen on and asks for camera and then microphone permission. Only when both are
 * granted does it build the views, start observing state and start the call controller; otherwise
 * it finishes. Two state sources drive the UI: a page-local MainVideoChatState flow holding the
 * caption switch, and the controller's state flow, combined in initObserver and handed to
 * StateCollector with this activity. Taps, EventBus messages and notification actions become
 * controller calls (interrupt, exit, pause, mute) and JS events for the caption web view. A
 * foreground service runs behind a guard flag, and onDestroy tears down listeners, the service and
 * any pending timbre request.
 */
package com.aliyun.tongyi.voicechatv1.mainchat.video

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup.MarginLayoutParams
import android.view.WindowManager
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONObject
import com.aliyun.midware.voicechat.EnumAVChatTheme
import com.aliyun.tongyi.ConversationActivity
import com.aliyun.tongyi.QianWenApplication
import com.aliyun.tongyi.R
import com.aliyun.tongyi.WebStickyEventHelper
import com.aliyun.tongyi.base.TYBaseActivity
import com.aliyun.tongyi.camerax.listener.CameraXOrientationEventListener
import com.aliyun.tongyi.databinding.LayoutVideoChatBinding
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.uikit.extension.updateMargin
import com.aliyun.tongyi.kit.extension.visible
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.kit.utils.StatusBarTool
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.atLeastFalse
import com.aliyun.tongyi.kit.utils.atLeastZero
import com.aliyun.tongyi.kit.utils.startForegroundServiceCompat
import com.aliyun.tongyi.lifecycle.AppStateListener
import com.aliyun.tongyi.permission.GuideToSettingDialogConfig
import com.aliyun.tongyi.permission.PermissionCompatRefuseHelper
import com.aliyun.tongyi.permission.PermissionCompatRefuseHelperParam
import com.aliyun.tongyi.setting.debug.DevelopModeConfig
import com.aliyun.tongyi.kit.binding.inflateViewBinding
import com.aliyun.tongyi.uikit.permission.PermissionHelper
import com.aliyun.tongyi.utils.ActivityRecordManager
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.utils.DeveloperUtil
import com.aliyun.tongyi.voicechat.VoiceChatForegroundService
import com.aliyun.tongyi.voicechat.utils.VoiceChatConfigManager
import com.aliyun.tongyi.voicechat.utils.mainVoiceChatFetchConfigParam
import com.aliyun.tongyi.voicechat2.uitls.VoiceChatUtils
import com.aliyun.tongyi.voicechatv1.BlankAreaStrategy
import com.aliyun.tongyi.voicechatv1.EnumCaptionUrlStyle
import com.aliyun.tongyi.voicechatv1.VoiceChatCaptionUtils
import com.aliyun.tongyi.voicechatv1.api.VoiceChatAPI
import com.aliyun.tongyi.voicechatv1.bean.VoiceChatSessionContext
import com.aliyun.tongyi.voicechatv1.controller.IVoiceChatController
import com.aliyun.tongyi.voicechatv1.controller.VoiceChatControllerCreator
import com.aliyun.tongyi.voicechatv1.controller.VoiceChatControllerParam
import com.aliyun.tongyi.voicechatv1.controller.VoiceChatControllerState
import com.aliyun.tongyi.voicechatv1.controller.caption.UpdateCaptionAreaEvent
import com.aliyun.tongyi.voicechatv1.controller.external.config.ChatLocalVideoConfig
import com.aliyun.tongyi.voicechatv1.controller.external.config.ChatVideoConfig
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatErrorType
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import org.greenrobot.eventbus.EventBus

/**
 * 主会话视频通话页面
 */
@Route(path = "/app/video_chat")
class MainVideoChatActivity : TYBaseActivity(), AppStateListener {
    /**
     * Main-thread scope with a SupervisorJob, so one failed child does not cancel its siblings. It
     * is separate from lifecycleScope and is used here only to start the foreground service.
     */
    internal val mainScope by lazy {
        CoroutineScope(SupervisorJob() + Dispatchers.Main + CoroutineName("VideoChat_Main"))
    }
    /**
     * IO scope for the timbre list request. That job is kept in openChangeTimbreDialogJob so
     * onDestroy can cancel it.
     */
    private val ioScope by lazy {
        CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineName("VideoChat_IO"))
    }

    /**
     * Only logs the error. It is passed to the lifecycleScope launches in onCreate and
     * initObserver, so an uncaught exception there is logged instead of crashing the page.
     */
    private val coroutineExceptionHandler: CoroutineExceptionHandler by lazy {
        CoroutineExceptionHandler { _, throwable ->
            logE("coroutineExceptionHandler: $throwable")
        }
    }
    internal val binding: LayoutVideoChatBinding by inflateViewBinding(LayoutVideoChatBinding::inflate)
    /**
     * Built on first access, and the main chat's session id and last message id are read at that
     * moment. In onCreate the first access comes after permissions are granted, when initObserver
     * reads the controller state flow. The trailing boolean picks the AEC mode, the same flag the
     * developer snackbar reports.
     */
    internal val chatController: IVoiceChatController by lazy {
        val (sessionId, msgId) = findPageParamFromMainChat()
        VoiceChatControllerCreator.create(
            VoiceChatControllerParam(
                activity = this,
                convHost = controllerConvHost,
                callback = convCallback,
                queryConfigParam = mainVoiceChatFetchConfigParam,
                sessionId = sessionId,
                lastMsgId = msgId,
                modelGetter = ChatModelProvider,
                queryTokenSessionType = "video_chat",
                postVoiceChatFinishEventName = "event_voice_chat_result",
                videoConfig = ChatVideoConfig(
                    localConfig = ChatLocalVideoConfig(
                        isEnableLocalVideo = true,
                        onCreatedSurfaceView = PreviewAttachCallback(this),
                    ),
                ),
            ),
            VoiceChatConfigManager.isVideoChatUseRtcAec(),
        )
    }
    /**
     * Page-local UI state; it changes only through updateVideoChatState.
     */
    private val videoChatStateFlow: MutableStateFlow<MainVideoChatState> by lazy {
        MutableStateFlow(MainVideoChatState())
    }
    /**
     * These getters read the flow's current value on every access, so they never hold stale
     * copies.
     */
    private val videoChatState: MainVideoChatState get() = videoChatStateFlow.value
    private val controllerStateFlow: StateFlow<VoiceChatControllerState> get() = chatController.stateFlow
    internal val controllerState: VoiceChatControllerState get() = controllerStateFlow.value
    private val isMute: Boolean get() = controllerState.isMute
    /**
     * Guards the foreground service, so repeated start or stop calls are no-ops until the state
     * flips.
     */
    private var isServiceStarted = false
    /**
     * Holds the in-flight timbre request, so a second tap while it is active is dropped.
     */
    private var openChangeTimbreDialogJob: Job? = null

    internal val sessionContext: VoiceChatSessionContext get() = chatController.sessionContext

    private val controllerConvHost by lazy { ControllerConvHost(this) }
    private val convCallback by lazy { ConvCallback(this) }

    /**
     * Read by updateListeningWave, which scales it by 1/10 before handing it to the wave view; a
     * level of 40 becomes 4.0f.
     */
    internal var micSoundLevel = 0

    companion object {
        const val TAG = "MainVideoChatActivity"

        /**
         * Starts the page without extras. Session context comes from the running
         * ConversationActivity, not from the intent.
         */
        @JvmStatic
        fun launchVoiceChat(activity: Activity) {
            val intent = Intent(activity, MainVideoChatActivity::class.java)
            activity.startActivity(intent)
            VideoChatTracker.reportVideoCallPageShow()
        }
    }

    /**
     * Requests the first entry of the camera permission array. The dialog config is used to send
     * the user to settings after an earlier refusal.
     */
    private val cameraRequestHelper by lazy {
        PermissionCompatRefuseHelper(
            PermissionCompatRefuseHelperParam(
                activity = this,
                permission = PermissionHelper.PERMISSION_CAMERA_FROM_SCAN_LOGIN[0],
                guideToSettingDialogConfig = GuideToSettingDialogConfig(
                    title = "摄像头权限获取失败",
                    subTitle = "检测到曾经拒绝过摄像头权限，无法进行视频通话。点击“立即开启”前往设置页开启摄像头权限",
                ),
            ),
        )
    }

    /**
     * Same flow as the camera helper, but for the record-audio permission.
     */
    private val recordRequestHelper by lazy {
        PermissionCompatRefuseHelper(
            PermissionCompatRefuseHelperParam(
                activity = this,
                permission = PermissionHelper.PERMISSION_RECORD_AUDIO[0],
                guideToSettingDialogConfig = GuideToSettingDialogConfig(
                    title = "麦克风权限获取失败",
                    subTitle = "检测到曾经拒绝过麦克风权限，无法进行视频通话。点击“立即开启”前往设置页开启麦克风权限",
                ),
            ),
        )
    }

    /**
     * Bridge to the caption web view. It is tied to the activity through onCreate/onDestroy and
     * bound to binding.webView once the page reports ready.
     */
    private val webStickyEventHelper: WebStickyEventHelper by lazy {
        WebStickyEventHelper()
    }

    internal val gson: Gson by lazy {
        Gson()
    }

    /**
     * Shows a rotated warning snackbar and reports it whenever the device is not held upright.
     * startCheckOrientation and stopCheckOrientation switch it on and off.
     */
    private val orientationEventListener: CameraXOrientationEventListener by lazy {
        CameraXOrientationEventListener(this) { orientation ->
            logD("onOrientationChanged: orientation=$orientation")
            // Only 0 counts as portrait; any other reading, such as 90, triggers the warning
            // rotated by that angle.
            if (orientation != 0) {
                // 不是竖屏状态
                KAliyunUI.showSnackBar(
                    this,
                    "建议竖屏拍摄，效果更优哦",
                    KAliyunUI.ToastType.WARNING,
                    false,
                    0,
                    rotation = orientation,
                )
                VideoChatTracker.reportWrongOrientationToast()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        QianWenApplication.getInstance().tyActivityLifecycleCallbacks.registerAppStateListener(this)
        // Cleared again in onDestroy, and toggled by updateWindowKeepScreenOnFlag while the call
        // runs.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        VoiceChatUtils.setStatusBarColor(this)
        StatusBarTool.translucent(window)
        // Developer builds only: shows which echo cancellation the controller was built with.
        if (DeveloperUtil.enable()) {
            KAliyunUI.showSnackBar(
                context = this,
                content = if (VoiceChatConfigManager.isVideoChatUseRtcAec()) {
                    "使用 RTC AEC"
                } else {
                    "使用 Quark AEC"
                },
                toastType = KAliyunUI.ToastType.SUCCESS,
            )
        }
        webStickyEventHelper.onCreate()
        // Goes through exit, so the controller is told to end before the page finishes.
        binding.hangUp.onDebounceClick {
            exit("点击挂断 icon")
        }
        // Runs right after translucent(), because the header must clear the status bar that now
        // overlaps content.
        updateHeaderTopMargin()

        // Runs in lifecycleScope, so the suspending permission prompts end with the activity. The
        // view and the observer are set up before start(), so the UI is already collecting
        // controller state when the call begins.
        lifecycleScope.launch(coroutineExceptionHandler) {
            if (requestPermission()) {
                initView()
                initObserver()
                chatController.start()
            } else {
                // Any denied permission closes the page; no call is started.
                finish()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // 注册事件总线
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Back is routed through exit so the controller learns of the hang-up before finish.
     */
    override fun onBackPressed() {
        exit("手势返回")
    }

    override fun onDestroy() {
        super.onDestroy()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        binding.respondingAnimView.cancelRespondingAnim()
        webStickyEventHelper.onDestroy()
        releaseOpenChangeTimbreDialogJob()
        stopForegroundService()
        QianWenApplication.getInstance().tyActivityLifecycleCallbacks.unregisterAppStateListener(this)
        EventBus.getDefault().unregister(this)
        // 发送广播，通知finish操作
        sendBroadcast(Intent("activity_is_finish_action").apply {
            putExtra("is_finish", isFinishing)
        })
    }

    /**
     * MutableStateFlow.update retries the block if the value changes concurrently, so the block
     * must be a pure function of the old state.
     */
    private fun updateVideoChatState(
        block: MainVideoChatState.() -> MainVideoChatState,
    ) {
        videoChatStateFlow.update {
            it.block()
        }
    }

    /**
     * Required by AppStateListener; background and foreground changes trigger nothing here.
     */
    override fun onEnterBackground() {

    }

    override fun onEnterForeground() {

    }

    private fun interrupt(source: String) {
        chatController.interrupt(source)
    }

    /**
     * Order matters: the controller ends the call first, then the activity finishes.
     */
    internal fun exit(source: String) {
        chatController.exit(source)
        finish()
    }

    /**
     * Returns (null, null) when no ConversationActivity is recorded, when it has no main chat
     * fragment, or while a long task is generating. Otherwise it returns the current session id
     * and the last valid message id, which seed the controller. The first recorded
     * ConversationActivity is used.
     */
    private fun findPageParamFromMainChat(): Pair<String?, String?> {
        val mainActivity = ActivityRecordManager.allActivities.firstOrNull {
            it is ConversationActivity
        } as? ConversationActivity
        if (mainActivity == null) {
            return null to null
        }
        val mainChatFragment = mainActivity.mainChatFragment
        if (mainChatFragment == null) {
            return null to null
        }
        if (mainChatFragment.isLongTaskGenerating()) {
            // 长任务生成中，不带上文信息
            return null to null
        }
        // 带上当前会话和最后一条有效消息
        return mainChatFragment.getCurrentSessionId() to mainChatFragment.getLastValidMsgId()
    }

    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        // Types not listed here are ignored after the base class handles them.
        when (event.type) {
            "event_voice_chat_interrupt" -> {
                interrupt("JSB 调用打断")
            }

            "event_voice_chat_send_mic_phone_switch_mute" -> {
                switchMute()
            }

            "event_voice_chat_send_hang_up_the_call" -> {
                exit("在通知上点击挂断")
            }

            "message_on_voice_page_ready" -> {
                // Binds the helper to the web view, shows it, then sends the fixed blank-area
                // layout.
                webStickyEventHelper.onPageReady(binding.webView)
                binding.webView.visible()
                notifyFEUpdateContentHeight()
            }
        }
    }

    private fun notifyFEUpdateContentHeight() {
        // Uses the fixed blank-area strategy with blankArea "1.0", sent as JSON through gson.
        val captionAreaEvent = UpdateCaptionAreaEvent(BlankAreaStrategy.FIXED.id, blankArea = "1.0")
        webStickyEventHelper.postJSEvent(
            eventName = "TYVoiceChatEvent.onBlankAreaChange",
            eventData = gson.toJson(captionAreaEvent),
        )
    }

    private fun initView() {
        binding.listeningCircle.apply {
            setSingleColor(getColor(R.color.text_white50))
            // Five bars with these peak heights in dp, drawn in one semi-transparent white.
            setBarMaxHeightsInDp(intArrayOf(16, 32, 12, 28, 18))
            setCircleRadiusInDp(4)
            setSpacingInDp(6)
            play()
        }

        binding.previewContainer.onDebounceClick {
            interrupt("点击剩余区域")
        }

        binding.stateText.onDebounceClick {
            interrupt("点击状态显示 msg")
        }

        initDebugPanel()
        // Passes 1000 as the debounce argument, a longer window than the other buttons get.
        binding.changeTimbre.onDebounceClick(1000) {
            onClickChangeTimbreIcon()
        }
        binding.webView.apply {
            // A transparent background lets the views beneath the web view show through.
            setBackgroundColor(Color.TRANSPARENT)
            loadUrl(
                VoiceChatCaptionUtils.buildCaptionUrl(
                    style = EnumCaptionUrlStyle.VIDEO_CHAT,
                    theme = EnumAVChatTheme.DEFAULT,
                ),
            )
        }
        binding.switchCamera.onDebounceClick {
            // 切换前置/后置摄像头
            chatController.videoController.switchCamera()
            // Reports the camera direction read after the switch.
            VideoChatTracker.reportClickSwitchCamera(current = chatController.videoController.getCameraDirection())
        }
        binding.captionSwitch.onDebounceClick {
            // 点击开关字幕
            switchCaptionEnableStatus()
            // The state update is synchronous, so this reports the new value: 1 for captions on, 0
            // for off.
            VideoChatTracker.reportClickCaption(current = if (videoChatState.isEnableSubtitleSwitch) 1 else 0)
        }
        binding.mute.onDebounceClick {
            // 麦克风静音开关
            switchMute()
        }
    }

    private fun initObserver() {
        lifecycleScope.launch(coroutineExceptionHandler) {
            // combine emits whenever either flow changes; both are StateFlows, so a first combined
            // value comes at once. Collection stops when lifecycleScope is cancelled.
            combine(
                videoChatStateFlow,
                controllerStateFlow,
                StateCombiner(),
            ).collect(
                StateCollector<Unit>(this@MainVideoChatActivity),
            )
        }
    }

    internal fun updateInterruptView(controllerState: VoiceChatControllerState) {
        // Invisible rather than gone, so the icon keeps its layout space outside the Responding
        // state.
        binding.icInterrupt.isInvisible = controllerState.convState != VoiceChatConvState.Responding
    }

    internal fun updateListeningWave(controllerState: VoiceChatControllerState) {
        // 音浪：非空闲、非回复、非错误时展示
        val convState = controllerState.convState
        // The wave shows in every state except Idle, Responding and Error.
        val isListening = convState !is VoiceChatConvState.Idle &&
                convState != VoiceChatConvState.Responding &&
                convState !is VoiceChatConvState.Error
        binding.listeningCircle.isInvisible = isListening.not()
        // Muting resets the wave; only Listening feeds it mic levels.
        if (controllerState.isMute) {
            binding.listeningCircle.resetStatus()
        } else if (convState == VoiceChatConvState.Listening) {
            val process = micSoundLevel / 10f
            binding.listeningCircle.onRmsChanged(process)
        }
    }

    internal fun updateTvMsg(controllerState: VoiceChatControllerState) {
        val convState = controllerState.convState
        // Branch order sets priority: errors first, then Idle, then mute, then the conversation
        // state. For example, a muted Listening state shows the mute tip.
        val curState: String = when {
            convState is VoiceChatConvState.Error -> {
                // 发生错误
                when (convState.type) {
                    EnumVoiceChatErrorType.IdleTimeout,
                    EnumVoiceChatErrorType.OMNI_RESPONSE_TIMEOUT,
                    -> getString(R.string.avatar_idle_time_out_tips)
                    EnumVoiceChatErrorType.AvatarInitFailed,
                    EnumVoiceChatErrorType.AvatarGenerateFailed,
                    -> getString(R.string.avatar_machine_no_available)
                    else -> getString(R.string.network_error_please_close_retry)
                }
            }

            convState is VoiceChatConvState.Idle -> {
                getString(R.string.voice_connecting)
            }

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

            else -> {
                // Any other state keeps the current text, so the comparison below matches and no
                // fade runs.
                binding.stateText.text.toString()
            }
        }
        // Fading only on a real change keeps repeated emissions from restarting the animation.
        if (curState.equals(binding.stateText.text).not()) {
            VoiceChatUtils.fadeInTextView(binding.stateText, curState)
        }
    }

    private fun initDebugPanel() {
        // The panel is visible only when developer mode is on and the voice-chat debug panel flag
        // is also on.
        binding.svDebugPanel.isGone = DeveloperUtil.enable().not() || DevelopModeConfig.isEnableVoiceChatDebugPanel.not()
    }

    private fun updateHeaderTopMargin() {
        val topLp = binding.header.layoutParams as? MarginLayoutParams
        // If the header's params are not MarginLayoutParams, atLeastZero supplies the fallback.
        // The status bar height is then added to that base.
        val lpMargin = topLp?.topMargin.atLeastZero()
        binding.header.updateMargin(
            top = lpMargin + ScreenUtils.getStatusBarHeight(this),
        )
    }

    private fun switchCaptionEnableStatus() {
        // Flips the current value, so true becomes false, and stores it via
        // SwitchCaptionStatusUpdater.
        val isEnableSubtitleSwitch = videoChatState.isEnableSubtitleSwitch.not()
        updateVideoChatState(
            SwitchCaptionStatusUpdater(enabled = isEnableSubtitleSwitch),
        )
    }

    private fun switchMute() {
        // The new mute value is the inverse of the controller's current one.
        val isMuteSwitch = isMute.not()
        chatController.updateState(
            SwitchMuteStateUpdater(muted = isMuteSwitch),
        )
        sendBroadcast(
            Intent("update_mute_value_action").apply {
                putExtra("is_mute", isMute)
            },
        )
        // Reports 0 when the call was just muted and 1 when it was unmuted.
        VideoChatTracker.reportClickMute(if (isMuteSwitch) 0 else 1)
    }

    internal fun updateCaptionView(videoChatState: MainVideoChatState) {
        // Mask visibility and switch selection both mirror the caption flag, and the web page gets
        // 1 or 0.
        binding.captionMask.isVisible = videoChatState.isEnableSubtitleSwitch
        binding.captionSwitch.isSelected = videoChatState.isEnableSubtitleSwitch
        postCaptionIconChangeEvent(videoChatState.isEnableSubtitleSwitch)
    }

    internal fun updateMuteView(controllerState: VoiceChatControllerState) {
        binding.muteIcon.apply {
            isSelected = controllerState.isMute
            // The mute icon is disabled while Idle or in Error, per isViewEnabled.
            isEnabled = isViewEnabled(controllerState.convState)
        }
    }

    internal fun updateWindowKeepScreenOnFlag(controllerState: VoiceChatControllerState) {
        // Outside the error state the screen stays on; after an error the device may sleep again.
        if (controllerState.convState !is VoiceChatConvState.Error) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    internal fun isViewEnabled(convState: VoiceChatConvState): Boolean {
        return convState !is VoiceChatConvState.Idle && convState !is VoiceChatConvState.Error
    }

    /**
     * 请求权限。
     * @return true 所有权限都已被授予或成功请求；false 至少一个权限未获得授权。
     */
    private suspend fun requestPermission(): Boolean {
        // The camera is asked for first; refusing it returns false without prompting for the
        // microphone.
        if ((cameraRequestHelper.request().not())) {
            return false
        }
        if ((recordRequestHelper.request().not())) {
            return false
        }
        return true
    }

    /**
     * Single entry point for the caption page's JS events, including those from updateCaptionView.
     */
    internal fun postStickyJSEvent(eventName: String, eventData: String) {
        webStickyEventHelper.postJSEvent(
            eventName = eventName,
            eventData = eventData,
        )
    }

    private fun postCaptionIconChangeEvent(isShowSubtitles: Boolean) {
        postStickyJSEvent(
            eventName = "TYVoiceChatEvent.onClickFuncBtn",
            eventData = JSONObject().apply {
                put("btnType", "subtitle")
                put("btnState", if (isShowSubtitles) 1 else 0)
            }.toJSONString(),
        )
    }

    internal fun startForegroundService() {
        // The flag is set before launching, so a second call before the launched block runs is
        // still ignored.
        if (isServiceStarted) {
            return
        }
        isServiceStarted = true
        mainScope.launch {
            initForegroundService()
        }
    }

    private fun initForegroundService() {
        val intent = Intent(this, VoiceChatForegroundService::class.java)
        // Extras give the notification its title, the owning page name and the current mute state.
        intent.putExtra("notification_name", "千问通话中")
        intent.putExtra("notification_page_name", "MainVideoChatActivity")
        intent.putExtra("is_mute", isMute)
        startForegroundServiceCompat(intent)
    }

    internal fun stopForegroundService() {
        // Only a started service is stopped; resetting the flag lets a later start run again.
        if (isServiceStarted.not()) {
            return
        }
        isServiceStarted = false
        stopService(Intent(this, VoiceChatForegroundService::class.java))
    }

    private fun onClickChangeTimbreIcon() {
        // A null job counts as not active, so the first tap always proceeds.
        if (openChangeTimbreDialogJob?.isActive.atLeastFalse()) {
            logW("onClickChangeTimbreIcon: 音色列表正在请求中")
            return
        }
        // Pauses the call and fetches the list off the main thread. A failed request yields null
        // via getOrNull, and the handler then runs on the main thread.
        openChangeTimbreDialogJob = ioScope.launch {
            chatController.pause("点击更换音色 icon")
            VideoChatTracker.reportClickChangeTimbre()
            val timbreList = VoiceChatAPI.queryVideoChatTimbreList().getOrNull()
            withContext(Dispatchers.Main.immediate) {
                TimbreIconClickHandler(timbreList, this@MainVideoChatActivity).invokeSuspend()
            }
        }
    }

    private fun releaseOpenChangeTimbreDialogJob() {
        // Cancels a pending request and clears the reference, so a new tap is not blocked.
        openChangeTimbreDialogJob?.cancel()
        openChangeTimbreDialogJob = null
    }

    internal fun startCheckOrientation() {
        orientationEventListener.startListening()
    }

    internal fun stopCheckOrientation() {
        orientationEventListener.stopListening()
    }

    private fun logD(msg: String) {
        // Each log line is prefixed with a colour marker and the current thread, to tell main work
        // from IO work.
        TLogger.debug(TAG, "🟢 " + Thread.currentThread() + "  " + msg)
    }

    internal fun logE(msg: String) {
        TLogger.error(TAG, "🔴 " + Thread.currentThread() + "  " + msg)
    }

    private fun logW(msg: String) {
        TLogger.warn(TAG, "🟡 " + Thread.currentThread() + "  " + msg)
    }
}
