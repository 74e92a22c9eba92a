/*
 * Runs a full-screen realtime voice chat screen. After microphone permission is granted it builds
 * the views, starts two observers and runs a VoiceChatController. The controller's state flow,
 * combined with a local MainVoiceChatState flow, drives the status text, listening wave, upload
 * icons and scene chip. A hosted TYVoiceChatFragment handles capture, gallery and file picks and
 * reports cancellations back here, and JS events reach the web layer through a
 * WebStickyEventHelper. An OpenGL surface backed by CustomNativeRenderer receives an avatar bitmap
 * in slot 0 and a background bitmap in slot 1, and its volume and animation follow microphone and
 * playback levels. A foreground service guarded by isServiceStarted is stopped in onDestroy, and
 * EventBus messages can interrupt, hang up or toggle mute.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.taobao.windvane.util.DPUtil
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.aem.AEM
import com.aliyun.tongyi.ConversationActivity
import com.aliyun.tongyi.QianWenApplication
import com.aliyun.tongyi.R
import com.aliyun.tongyi.WebStickyEventHelper
import com.aliyun.tongyi.base.TYBaseVMActivity
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.databinding.ActivityVoicechatMainV1Binding
import com.aliyun.tongyi.guide.mainchatguide.GuideTopicManager
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.BitmapUtils
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.utils.RegexUtils
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.kit.utils.SizeUtils
import com.aliyun.tongyi.kit.utils.StatusBarTool
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.ThreadPoolUtil
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.kit.utils.startForegroundServiceCompat
import com.aliyun.tongyi.lifecycle.AppStateListener
import com.aliyun.tongyi.permission.GuideToSettingDialogConfig
import com.aliyun.tongyi.permission.PermissionCompatRefuseHelper
import com.aliyun.tongyi.permission.PermissionCompatRefuseHelperParam
import com.aliyun.tongyi.render.CustomNativeRenderer
import com.aliyun.tongyi.setting.helper.GridSpacingItemDecoration
import com.aliyun.tongyi.uikit.dark.DarkThemeManager
import com.aliyun.tongyi.uikit.permission.PermissionHelper
import com.aliyun.tongyi.utils.ActivityRecordManager
import com.aliyun.tongyi.uikit.util.FileTypeUtil
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.utils.DeveloperUtil
import com.aliyun.tongyi.utils.isImage
import com.aliyun.tongyi.utils.isVideo
import com.aliyun.tongyi.voicechat.TYVoiceChatFragment
import com.aliyun.tongyi.voicechat.VoiceChatExceptionMonitor
import com.aliyun.tongyi.voicechat.VoiceChatForegroundService
import com.aliyun.tongyi.voicechat.adapter.VoiceChatSubSceneAdapter
import com.aliyun.tongyi.voicechat.bean.VoiceChatConfig
import com.aliyun.tongyi.voicechat.bean.VoiceChatSubSceneItemBean
import com.aliyun.tongyi.voicechat.utils.VoiceChatAnimationUtil
import com.aliyun.tongyi.voicechat.utils.getMainVoiceChatFetchConfigParam
import com.aliyun.tongyi.voicechat.viewmodel.VoiceChatViewModel
import com.aliyun.tongyi.voicechat2.uitls.BlurBitmapUtil
import com.aliyun.tongyi.voicechat2.uitls.VoiceChatUtils
import com.aliyun.tongyi.voicechatv1.AVChatInterruptModeSettingDialog
import com.aliyun.tongyi.voicechatv1.AVChatInterruptModeSettingDialogParam
import com.aliyun.tongyi.voicechatv1.bean.VoiceChatConvResponse
import com.aliyun.tongyi.voicechatv1.controller.VoiceChatController
import com.aliyun.tongyi.voicechatv1.controller.VoiceChatControllerParam
import com.aliyun.tongyi.voicechatv1.controller.VoiceChatControllerState
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatErrorType
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatModel
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState
import com.aliyun.tongyi.voicechatv1.enums.mapToSDKEventName
import com.aliyun.tongyi.voicechatv1.enums.toConversationStateForRenderAnim
import com.aliyun.tongyi.voicechatv1.utils.VoiceChatSP
import com.aliyun.tongyi.widget.actionsheet.VideoUnderstandDialog
import com.aliyun.ut.tracker.SPM
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.taobao.pha.core.utils.CommonUtils
import java.nio.ByteBuffer
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * Screen-level host that owns two state sources: its own voiceChatStateFlow for upload, scene and
 * subtitle state, and the controller's state for connection, mute and duplex. Most view updates
 * read both at once.
 */
@SPM(value = "5176.28558700", page = "Qwen-App-Page-Voice-Chat")
@Route(path = "/app/voice_chat")
class MainVoiceChatActivity : TYBaseVMActivity<ActivityVoicechatMainV1Binding, VoiceChatViewModel>(),
    AppStateListener {

    /**
     * Guards the foreground service so startVoiceChatService sends at most one start until
     * stopService resets it, and stopService does nothing if no start happened.
     */
    private var isServiceStarted = false

    /**
     * Tracks whether the scene panel is open, so the show and hide animations run only on a real
     * change.
     */
    private var isShowScene = false

    // region WebStickyEventHelper
    private val webStickyEventHelper by lazy { createWebStickyEventHelper() }

    // region fragment
    private val tyVoiceChatFragment by lazy {
        // Built on first access, which is addHybridChatFragment in onCreate. The two cancel
        // actions route back to cancelUploadFile and cancelUploadMedia, which reset the matching
        // state to Idle and notify the controller.
        TYVoiceChatFragment(webStickyEventHelper).apply {
            setCancelUploadFileAction { fileName: String -> cancelUploadFile(fileName) }
            setCancelUploadMediaAction { name -> cancelUploadMedia(name) }
            bindUploadListener(voiceChatUploadListener)
        }
    }
    // endregion

    // region coroutine exception handler
    private val coroutineExceptionHandler by lazy {
        // Passed to every lifecycleScope launch here, so an exception thrown in the permission or
        // observer coroutines is logged through logE, and therefore reported remotely, instead of
        // being left unhandled.
        CoroutineExceptionHandler { _, throwable ->
            logE("coroutineExceptionHandler: ${throwable.message}")
        }
    }

    private val mainScope by lazy { createMainScope() }

    // region state
    private val voiceChatStateFlow by lazy { createVoiceChatStateFlow() }

    /**
     * A snapshot read of the flow's current value, so code running right after
     * updateVoiceChatState sees the new state at once.
     */
    internal val voiceChatState: MainVoiceChatState get() = voiceChatStateFlow.value

    /**
     * Uses MutableStateFlow.update, which retries the reducer on a concurrent change, so a reducer
     * should only build a copy and have no side effects.
     */
    internal fun updateVoiceChatState(reducer: MainVoiceChatState.() -> MainVoiceChatState) {
        voiceChatStateFlow.update {
            it.reducer()
        }
    }

    /**
     * Backing list shared by reference with subSceneAdapter; updateSubSceneList changes it in
     * place and then notifies the adapter.
     */
    private val subSceneListData = ArrayList<VoiceChatSubSceneItemBean>()

    private val subSceneAdapter by lazy {
        VoiceChatSubSceneAdapter(subSceneListData)
    }

    /**
     * Permission helper for the first entry of PERMISSION_RECORD_AUDIO. The config text is shown
     * in a dialog that guides the user to system settings after an earlier refusal. Its suspending
     * request() result decides in onCreate whether the screen starts or finishes.
     */
    private val recordRequestHelper: PermissionCompatRefuseHelper by lazy {
        PermissionCompatRefuseHelper(
            PermissionCompatRefuseHelperParam(
                activity = this,
                permission = PermissionHelper.PERMISSION_RECORD_AUDIO[0],
                guideToSettingDialogConfig = GuideToSettingDialogConfig(
                    title = "麦克风权限获取失败",
                    content = "检测到曾经拒绝过麦克风权限，无法进行语音通话。点击“立即开启”前往设置页开启麦克风权限"
                )
            )
        )
    }

    /**
     * Created lazily with this activity and bound to the fragment when the fragment is first
     * built.
     */
    private val voiceChatUploadListener by lazy { newVoiceChatUploadListener(this) }
    // endregion

    // 动画api
    // region 渲染与动画
    private val agentRenderer: CustomNativeRenderer by lazy {
        // Texture slot 0 of this renderer receives the avatar in renderAvatarBitmap, and slot 1
        // receives the background in renderGlBg.
        CustomNativeRenderer(this, true).apply {
            setLocationOffset(1f, 1.28f)
        }
    }

    /**
     * The first read runs this setup and starts the background load in renderGlBg. That read can
     * be the visibility check in renderOnResume, before permission is granted. Continuous mode
     * redraws every frame, so the volume and state changes sent later show without explicit render
     * requests.
     */
    private val glsvVoiceChatAgent by lazy {
        binding.glsvVoiceChatAgent.apply {
            init(agentRenderer, 3, true)
            renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY
            setZOrderOnTop(false)
            requestRender()
            setOnRenderCallback(glsvRenderCallback(this@MainVoiceChatActivity))
            renderGlBg()
        }
    }
    // endregion

    // region convController
    private val convCallback by lazy { newConvCallback(this) }

    private val controllerConvHost by lazy { newControllerConvHost(this) }

    /**
     * Built on first use, with init() called right away; run() is called only from onCreate after
     * permission is granted. The source session and reference message come from the open main chat
     * screen when one exists.
     */
    internal val convController by lazy {
        // Both values are null when no usable main chat screen is found; see
        // findPageParamFromMainChat.
        val pageParam = findPageParamFromMainChat()
        VoiceChatController(
            VoiceChatControllerParam(
                mainActivity = this,
                convHost = controllerConvHost,
                convCallback = convCallback,
                configParam = getMainVoiceChatFetchConfigParam(),
                fromSessionId = pageParam.first,
                referenceMessageId = pageParam.second,
                EnumVoiceChatModel.QUARK_CHAT_REALTIME,
                "",
                eventName = "event_voice_chat_result"
            )
        ).apply {
            init()
        }
    }
    // endregion

    private val controllerStateFlow get() = convController.controllerStateFlow

    /**
     * Re-read from the controller on every access, so isMute and the checks in the render
     * callbacks always use the latest state.
     */
    internal val controllerState get() = convController.controllerState

    private val isMute get() = controllerState.isMute

    /**
     * Null session ids become empty strings, so the AEM mic event always carries string values.
     */
    private val sessionId get() = convController.sessionContext.sessionId.orEmpty()

    private val voiceChatSessionId get() = convController.sessionContext.voiceChatSessionId.orEmpty()

    /**
     * Delegates to the controller. The flag is false unless a caller asks to send a pending
     * human-speech request.
     */
    internal fun interrupt(isSendHumanSpeechAskPending: Boolean = false) {
        convController.tapToInterrupt(isSendHumanSpeechAskPending)
    }

    /**
     * Order matters: the web helper is created before the fragment is added, and the fragment is
     * added before the permission prompt. The permission result then gates the view setup, the
     * observers and the controller start.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // In developer mode a snackbar marks which link is in use; a duration of -1 is passed to
        // KAliyunUI.
        if (DeveloperUtil.enable()) {
            KAliyunUI.showSnackBar(
                this@MainVoiceChatActivity,
                "夸克 websocket 链路",
                KAliyunUI.ToastType.SUCCESS,
                duration = -1
            )
        }
        webStickyEventHelper.onCreate()
        StatusBarTool.translucent(window)
        // Paired with the unregister call in onDestroy. The foreground and background callbacks
        // are empty here.
        QianWenApplication.getInstance().getTYActivityLifecycleCallbacks().registerAppStateListener(this)
        addHybridChatFragment()
        logD("夸克 websocket 链路")
        // If permission is refused the activity finishes, so initView, initObserver and
        // convController.run() never run, but onDestroy still performs its cleanup.
        lifecycleScope.launch(coroutineExceptionHandler) {
            if (requestPermission()) {
                VoiceChatUtils.setStatusBarColor(this@MainVoiceChatActivity)
                initView()
                initObserver()
                convController.run()
            } else {
                finish()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on every return to the foreground while the only unregister is in
        // onDestroy, so the check prevents a second registration, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // Resumes the GL surface only while it is visible; see renderOnResume.
        renderOnResume()
    }

    override fun onPause() {
        super.onPause()
        renderOnPause()
    }

    /**
     * Back does not call super, so the fragment's back-stack entry is never popped. Back always
     * goes through exit, which shuts the controller down before finishing.
     */
    override fun onBackPressed() {
        exit("手势返回")
    }

    /**
     * Teardown order: stop the service, clear pending ThreadPoolUtil work, drop listeners, destroy
     * the renderer, then broadcast the finish flag. isFinishing is false when the system destroys
     * the activity for other reasons, such as a configuration change.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopService()
        clearFutureMessages()
        QianWenApplication.getInstance().getTYActivityLifecycleCallbacks().unregisterAppStateListener(this)
        agentRenderer.onDestroy()
        EventBus.getDefault().unregister(this)
        val intent = Intent("activity_is_finish_action")
        intent.putExtra("is_finish", isFinishing)
        sendBroadcast(intent)
        renderOnDestroy()
        webStickyEventHelper.onDestroy()
    }

    /**
     * Tells the controller why the call ended, using the given reason text, before the activity
     * finishes.
     */
    internal fun exit(msg: String) {
        convController.exit(msg)
        finish()
    }

    private fun clearFutureMessages() {
        ThreadPoolUtil.clear()
    }

    /**
     * Adds the fragment into the chatContent container with an empty arguments bundle and records
     * it on the back stack.
     */
    private fun addHybridChatFragment() {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        val bundle = Bundle()
        tyVoiceChatFragment.arguments = bundle
        transaction.add(binding.chatContent.id, tyVoiceChatFragment)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    /**
     * Maps notification and EventBus message types to interrupt, hang up or mute toggle; other
     * types are ignored.
     */
    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        when (event.type) {
            "event_voice_chat_interrupt" -> interrupt()
            "event_voice_chat_send_hang_up_the_call" -> exit("在通知上点击挂断")
            "event_voice_chat_send_mic_phone_switch_mute" -> switchMute()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        // 监听和思考时的波纹样式
        binding.listeningCircle.apply {
            setSingleColor(getColor(R.color.b60))
            // Five bar heights in dp; the wave amplitude is later driven through onRmsChanged in
            // updateListeningWave.
            setBarMaxHeightsInDp(intArrayOf(8, 16, 6, 14, 9))
            setCircleRadiusInDp(2)
            setSpacingInDp(2)
            play()
        }

        // Tapping the status text interrupts the current reply.
        binding.tvMsg.onDebounceClick {
            // 点击屏幕，打断对话
            interrupt()
        }

        // 保证顶部 bar 始终显示在最前面
        binding.clTopTitle.bringToFront()
        // 底部灰色背景
        binding.maskBottomV.apply {
            // Only these two theme modes are handled; in any other mode the background is left
            // unchanged.
            if (DarkThemeManager.isDarkMode()) {
                setBackgroundColor(ContextCompat.getColor(this@MainVoiceChatActivity, R.color.transparent))
            } else if (DarkThemeManager.isLightMode()) {
                setBackgroundResource(R.drawable.bg_main_voicechat_bottom)
            }
        }
        initSubScenePanel()
        // 子场景
        binding.subSceneCommon.llVoiceChatSubScene.onDebounceClick {
            // isFastClick adds a second throttle on top of the debounce, so rapid taps cannot open
            // the panel twice.
            if (!viewModel.isFastClick()) {
                showScenePanel()
            }
        }
        // 字幕
        binding.flSubtitle.onDebounceClick {
            switchSubtitleEnableStatus()
        }
        // 麦克风
        binding.flMic.onDebounceClick {
            switchMute()
        }
        // 上传
        var uploadType = "" // 拍照/相册/文件
        // uploadType is captured outside the click lambda and keeps its last value, so a dialog
        // type outside 0 to 2 reports the previous choice, or an empty string on first use.
        binding.flUpload.onDebounceClick {
            val dialog = VideoUnderstandDialog(this@MainVoiceChatActivity, VideoUnderstandDialog.ItemClickListener { type: Int ->
                when (type) {
                    0 -> {
                        uploadType = "shot" // 拍照
                        tyVoiceChatFragment.trySelectCapture()
                    }

                    1 -> {
                        uploadType = "album" // 相册
                        tyVoiceChatFragment.trySelectGallery()
                    }

                    2 -> {
                        uploadType = "file" // 文件
                        // Tells the fragment whether a media upload is already in progress,
                        // meaning any non-Idle media state.
                        tyVoiceChatFragment.selectPanelFile(voiceChatState.mediaUploadState != MediaUploadState.Idle)
                    }
                }
                UTTrackerHelper.viewClickReporter(
                    this@MainVoiceChatActivity,
                    "Qwen-App-Page-Voice-Chat",
                    "uploadClk",
                    hashMapOf("c1" to uploadType)
                )
            })
            dialog.showMenu()
        }
        // 文件上传
        binding.uploadedFile.tvState.setTextColor(
            ContextCompat.getColor(
                this@MainVoiceChatActivity,
                R.color.general_text_2
            )
        )
        // 图片/视频上传
        binding.uploadedMedia.status.isVisible = false
        // 挂断
        binding.flHangup.onDebounceClick {
            exit("点击挂断 icon")
        }
        // 设置
        binding.ivVoiceChatSetting.onDebounceClick {
            AVChatInterruptModeSettingDialog.show(
                AVChatInterruptModeSettingDialogParam(
                    context = this@MainVoiceChatActivity,
                    isDuplexMode = controllerState.isDuplex,
                    settingListener = interruptModeSettingListener(this@MainVoiceChatActivity)
                )
            )
        }
        // 调整 top 标题的 margin
        binding.clTopTitle.layoutParams.apply {
            // The cast assumes the title bar sits in a RelativeLayout and throws otherwise. The
            // status bar height is added to the existing top margin, so this must run only once.
            this as RelativeLayout.LayoutParams
            this.setMargins(0, topMargin + ScreenUtils.getStatusBarHeight(this@MainVoiceChatActivity), 0, 0)
        }
        // 调整 场景悬浮 panel 的 margin
        binding.voiceChatSubScenePanel.flBackground.layoutParams.apply {
            this as RelativeLayout.LayoutParams
            this.setMargins(0, 0, 0, 0)
        }
        // 调整 场景悬浮 panel 的 padding
        binding.voiceChatSubScenePanel.llContainer.setPadding(
            0,
            ScreenUtils.getStatusBarHeight(this@MainVoiceChatActivity) + UiKitUtils.dp2px(this@MainVoiceChatActivity, 18.5f),
            0,
            UiKitUtils.dp2px(this@MainVoiceChatActivity, 14f)
        )
        // Brought to the front again after the margin and padding changes so the title bar stays
        // above the scene panel.
        binding.clTopTitle.bringToFront()
    }

    private fun initObserver() {
        lifecycleScope.launch(coroutineExceptionHandler) {
            // combine emits whenever either flow changes, pairing the latest value of each. Both
            // are StateFlows, so a first pair arrives at once and all four views are set on start.
            voiceChatStateFlow.combine(controllerStateFlow) { state1, controllerState ->
                state1 to controllerState
            }.collect { (voiceChatState, controllerState) ->
                updateTvMsg(voiceChatState, controllerState)
                updateListeningWave(voiceChatState, controllerState)
                updateUploadAndVideoIconEnableStatus(controllerState)
                updateSubSceneView(voiceChatState, controllerState)
            }
        }
        lifecycleScope.launch(coroutineExceptionHandler) {
            // Failed configs map to null, and distinctUntilChanged passes only real changes. The
            // scene list and the transcript clearing therefore run once per new successful config,
            // and once when a success is followed by a failure.
            controllerStateFlow.map {
                it.voiceChatConfig?.takeIf { c -> c.isSuccess }
            }.distinctUntilChanged().collect { config ->
                // 更新场景列表
                updateSubSceneList(config?.global?.fetchedConfig?.functionConfig?.subBizSceneList)
                // 是否显示字幕、answer
                updateAudioInterrupted(config)
            }
        }
    }

    /**
     * Picks the status text in priority order: error type first, then upload progress, then upload
     * success, then connection and speech state. For example, a Responding state in duplex mode
     * with no upload shows the duplex interrupt hint. A state matched by no branch keeps the
     * current text.
     */
    internal fun updateTvMsg(voiceChatState: MainVoiceChatState, controllerState: VoiceChatControllerState) {
        val convState = controllerState.convState
        val uploadFileState = voiceChatState.fileUploadState
        val mediaUploadState = voiceChatState.mediaUploadState
        val msg = when (convState) {
            is VoiceChatConvState.Error -> {
                when (convState.type) {
                    EnumVoiceChatErrorType.IdleTimeout -> getString(R.string.avatar_idle_time_out_tips)
                    EnumVoiceChatErrorType.AvatarInitFailed,
                    EnumVoiceChatErrorType.AvatarGenerateFailed -> getString(R.string.avatar_machine_no_available)

                    else -> getString(R.string.network_error_please_close_retry)
                }
            }

            else -> {
                // An upload in progress in either slot wins over a finished one, and a finished
                // file wins over finished media.
                if (uploadFileState is FileUploadState.Uploading || mediaUploadState is MediaUploadState.Uploading) {
                    getString(R.string.voice_uploading)
                } else if (uploadFileState is FileUploadState.Success) {
                    getString(R.string.voice_asking_for_uploaded, "文档")
                } else if (mediaUploadState is MediaUploadState.Success) {
                    getString(R.string.voice_asking_for_uploaded, mediaType(mediaUploadState.fileBean).typeName)
                } else {
                    when {
                        convState is VoiceChatConvState.Idle -> {
                            getString(R.string.voice_connecting)
                        }

                        controllerState.isMute -> getString(R.string.voice_cancel_open_mute_tips)
                        convState == VoiceChatConvState.Listening -> getString(R.string.voice_listening)
                        convState == VoiceChatConvState.Thinking -> getString(R.string.voice_thinking)
                        convState == VoiceChatConvState.Responding -> getString(if (controllerState.isDuplex) R.string.voice_click_to_interrupt_duplex else R.string.voice_click_to_interrupt)

                        else -> binding.tvMsg.text.toString()
                    }
                }
            }
        }
        // Compares against the current text so the fade animation runs only when the message
        // actually changes, not on every emission.
        if (msg != binding.tvMsg.text) {
            VoiceChatUtils.fadeInTextView(binding.tvMsg, msg)
        }
        binding.tvMsg.setTextColor(ContextCompat.getColor(this@MainVoiceChatActivity, R.color.b60))
    }

    @SuppressLint("MissingPermission")
    internal fun updateListeningWave(voiceChatState: MainVoiceChatState, controllerState: VoiceChatControllerState) {
        val convState = controllerState.convState
        // The wave shows in every state except Idle, Responding and Error, for example Listening
        // and Thinking. isInvisible keeps its layout space while it is hidden.
        val visible = when (convState) {
            is VoiceChatConvState.Idle,
            VoiceChatConvState.Responding,
            is VoiceChatConvState.Error -> {
                false
            }

            else -> {
                true
            }
        }
        binding.listeningCircle.isInvisible = !visible
        binding.listeningCircle.setSingleColor(getColor(R.color.b60))
        // 波纹，静音后停止波纹
        if (controllerState.isMute) {
            binding.listeningCircle.resetStatus()
        } else if (convState == VoiceChatConvState.Listening) {
            // micSoundLevel is the last recorded level; for example 50 becomes an RMS of 5.0.
            binding.listeningCircle.onRmsChanged(micSoundLevel / 10f)
        }
    }

    internal fun updateUploadAndVideoIconEnableStatus(controllerState: VoiceChatControllerState) {
        // Upload is disabled while connecting or in error; see isViewEnabled.
        val enabled = controllerState.convState.isViewEnabled()
        binding.flUpload.isEnabled = enabled
        binding.ivUpload.isEnabled = enabled
    }

    /**
     * 连接中不可用
     */
    private fun VoiceChatConvState.isViewEnabled(): Boolean {
        // An Error state also disables the views, not only Idle.
        return !(this is VoiceChatConvState.Idle || this is VoiceChatConvState.Error)
    }

    internal fun updateSubSceneView(voiceChatState: MainVoiceChatState, controllerState: VoiceChatControllerState) {
        // The chip is always shown, but it is only tappable once the connection is neither Idle
        // nor Error.
        binding.subSceneCommon.llVoiceChatSubScene.isVisible = true
        binding.subSceneCommon.llVoiceChatSubScene.isEnabled = controllerState.convState.isViewEnabled()
        // Uses the selected sub-scene title, or the default choose-scene text when the title is
        // null or empty, for both the chip and the panel header.
        val sceneText = voiceChatState.selectedSubBizSceneBean?.title?.takeIf { it.isNotEmpty() } ?: getString(R.string.choice_scene)
        binding.subSceneCommon.tvSceneName.text = sceneText
        binding.voiceChatSubScenePanel.inTitle.tvSceneName.text = sceneText
    }

    private fun initSubScenePanel() {
        // Four-column grid with 8dp spacing, and no spacing on the outer edges.
        val gridLayoutManager = GridLayoutManager(this, 4)
        binding.voiceChatSubScenePanel.rvSceneList.addItemDecoration(GridSpacingItemDecoration(4, CommonUtils.dp2px(8), false))
        binding.voiceChatSubScenePanel.rvSceneList.layoutManager = gridLayoutManager
        binding.voiceChatSubScenePanel.rvSceneList.adapter = subSceneAdapter
        subSceneAdapter.setListener(object : VoiceChatSubSceneAdapter.OnItemClickListener {
            override fun onItemClick(pos: Int, bean: VoiceChatSubSceneItemBean) {
                if (!viewModel.isFastClick()) {
                    val utReportParams = hashMapOf<String, String>()

                    utReportParams["c1"] = bean.code
                    utReportParams["c2"] = bean.title

                    // Acts as a toggle: tapping the selected scene clears both selected beans.
                    // Otherwise the selection moves to the tapped scene, so at most one scene is
                    // selected at a time.
                    if (bean.isSelected) {
                        bean.isSelected = false
                        updateVoiceChatState {
                            copy(
                                selectedBizSceneBean = null,
                                selectedSubBizSceneBean = null
                            )
                        }
                        utReportParams["c3"] = "cancel"
                    } else {
                        // Clears every flag first so only the tapped bean ends up selected.
                        for (sub in subSceneAdapter.items) {
                            sub.isSelected = false
                        }
                        bean.isSelected = true
                        updateVoiceChatState {
                            copy(
                                selectedBizSceneBean = voiceChatSubSceneBean2VoiceChatBizSceneBean(bean),
                                selectedSubBizSceneBean = bean
                            )
                        }

                        utReportParams["c3"] = "select"
                    }
                    UTTrackerHelper.viewClickReporter(
                        this@MainVoiceChatActivity,
                        "Qwen-App-Page-Voice-Chat",
                        "sceneClk",
                        utReportParams
                    )
                    // The full refresh is needed because more than one item's selected flag may
                    // have changed. A config reload follows for both select and cancel.
                    subSceneAdapter.notifyDataSetChanged()

                    // 场景发生变化
                    convController.reloadConfig("场景发生变化", true)

                    // Closes the panel 500 ms after the tap; hideScenePanel does nothing if the
                    // panel was already closed in the meantime.
                    MainLooper.getInstance().postDelayed({
                        hideScenePanel()
                    }, 500)
                }
            }
        })
        // Tapping the dimmed background outside the container closes the panel.
        binding.voiceChatSubScenePanel.flBackground.onDebounceClick {
            hideScenePanel()
        }
        binding.voiceChatSubScenePanel.llContainer.onDebounceClick {
            // do nothing, 避免悬浮层容器被交互穿透
        }
    }

    /**
     * Runs the hide animation only if the panel is open, and also takes the title bar as an
     * argument.
     */
    private fun hideScenePanel() {
        if (isShowScene) {
            isShowScene = false
            VoiceChatAnimationUtil.hide(
                binding.voiceChatSubScenePanel.flBackground,
                binding.voiceChatSubScenePanel.llContainer,
                binding.clTopTitle
            )
        }
    }

    /**
     * Mirror of hideScenePanel; the flag stops a second show animation while the panel is already
     * open.
     */
    private fun showScenePanel() {
        if (!isShowScene) {
            isShowScene = true
            VoiceChatAnimationUtil.show(
                binding.voiceChatSubScenePanel.flBackground,
                binding.voiceChatSubScenePanel.llContainer,
                binding.clTopTitle
            )
        }
    }

    internal fun updateSubSceneList(
        list: ArrayList<VoiceChatSubSceneItemBean>?
    ) {
        // A null or empty list returns early, so the previous scenes and their selection stay in
        // place.
        if (list.isNullOrEmpty()) {
            return
        }
        subSceneListData.clear()
        subSceneListData.addAll(list)
        for (item in subSceneListData) {
            // Restores the selection by code after a reload. With no selected sub-scene the code
            // is compared to null, so every item ends up unselected.
            item.isSelected = item.code == voiceChatState.selectedSubBizSceneBean?.code
        }
        subSceneAdapter.notifyDataSetChanged()
    }

    internal fun updateAudioInterrupted(
        config: VoiceChatConfig?,
    ) {
        // Clears the controller's speech transcript and answer text each time the successful
        // config changes.
        convController.updateControllerState {
            copy(
                sttTranscript = null,
                llmAnswerText = null
            )
        }
    }

    /**
     * Reads isMute after the update, so the tracking, AEM event and broadcast all carry the new
     * value. Going from unmuted to muted reports "close", sends "false" for the mic, and
     * broadcasts is_mute true.
     */
    private fun switchMute() {
        val mute = !isMute
        convController.updateControllerState {
            copy(
                isMute = mute
            )
        }
        UTTrackerHelper.viewClickReporter(
            this@MainVoiceChatActivity,
            "Qwen-App-Page-Voice-Chat",
            "mikeClk",
            hashMapOf("c1" to if (isMute) "close" else "open")
        )
        AEM.sendEvent(
            "voice_chat_mic_btn", mapOf(
                "c1" to sessionId,
                "c2" to voiceChatSessionId,
                "c3" to if (isMute) "false" else "true"
            )
        )
        // 广播静音状态
        val intent = Intent("update_mute_value_action")
        intent.putExtra("is_mute", isMute)
        sendBroadcast(intent)
    }

    internal fun updateSubTitleView(voiceChatState: MainVoiceChatState) {
        // Subtitles are shown only when the switch is on and both the file and media upload states
        // are Idle; the button itself shows the switch state alone.
        binding.ivSubtitle.isSelected = voiceChatState.isEnableSubtitleSwitch
        val isShowSubtitles = voiceChatState.isEnableSubtitleSwitch && voiceChatState.fileUploadState == FileUploadState.Idle && voiceChatState.mediaUploadState == MediaUploadState.Idle
        postSubtitleEvent(isShowSubtitles)
    }

    private fun switchSubtitleEnableStatus() {
        // Saves the new switch value under the "voice_chat" key. The JS subtitle event is sent
        // only from updateSubTitleView, not here.
        val enable = !voiceChatState.isEnableSubtitleSwitch
        updateVoiceChatState {
            copy(isEnableSubtitleSwitch = enable)
        }
        VoiceChatSP.setEnableCaption("voice_chat", enable)

        UTTrackerHelper.viewClickReporter(
            this@MainVoiceChatActivity,
            "Qwen-App-Page-Voice-Chat",
            "subtitleClk",
            hashMapOf("c1" to if (enable) "open" else "close")
        )
    }

    private fun postSubtitleEvent(isShowSubtitles: Boolean) {
        // For example, a visible subtitle produces the payload
        // {"btnType":"subtitle","btnState":1}.
        val p = JSONObject()
        p["btnType"] = "subtitle"
        p["btnState"] = if (isShowSubtitles) 1 else 0
        val payload = p.toJSONString()

        postStickyJSEvent("TYVoiceChatEvent.onClickFuncBtn", payload)
    }

    private suspend fun requestPermission(): Boolean {
        // Suspends until the user answers; true lets onCreate continue.
        return recordRequestHelper.request()
    }

    internal fun updateUploadFileView(voiceChatState: MainVoiceChatState) {
        val uploadFileState = voiceChatState.fileUploadState
        // The file card shows for any non-Idle state, but the name and icon are set only for
        // Uploading and Success; any other state keeps the previous name and icon.
        binding.uploadedFile.rootView.isVisible = uploadFileState != FileUploadState.Idle
        val isUploading = uploadFileState is FileUploadState.Uploading
        val fileBean = when (uploadFileState) {
            is FileUploadState.Uploading -> {
                uploadFileState.fileBean
            }

            is FileUploadState.Success -> {
                uploadFileState.fileBean
            }

            else -> {
                null
            }
        }
        if (fileBean != null) {
            binding.uploadedFile.tvFileName.text = fileBean.name
            binding.uploadedFile.ivFile.setImageResource(FileTypeUtil.getFileDrawableRes(fileBean.type))
        }
        binding.uploadedFile.temp.isVisible = isUploading
        binding.uploadedFile.fileLoadingView.apply {
            if (isUploading) {
                startAnimation()
            } else {
                stopAnimation()
            }
            isVisible = isUploading
        }
        // On success this shows the uppercase file type followed by the readable size, with a null
        // size counted as 0; every other state shows an empty text.
        binding.uploadedFile.tvState.text = if (isUploading) {
            getString(R.string.conversation_file_state_uploading)
        } else if (uploadFileState is FileUploadState.Success) {
            "${FileTypeUtil.getFileTypeUpperCase(uploadFileState.fileBean.type)} ${SizeUtils.byteCountToDisplaySize(uploadFileState.fileBean.size?.toLong() ?: 0)}"
        } else {
            ""
        }
    }

    /**
     * Video is tested before image, so a bean matching both is treated as Video; anything else is
     * Unknown.
     */
    private fun mediaType(fileBean: FileBean): EnumUploadMultiModelType {
        return when {
            fileBean.isVideo() -> {
                EnumUploadMultiModelType.Video
            }

            fileBean.isImage() -> {
                EnumUploadMultiModelType.Image
            }

            else -> {
                EnumUploadMultiModelType.Unknown
            }
        }
    }

    /**
     * The fragment's cancel action passes a file name, which is sent to the controller as the
     * media_upload_result value.
     */
    internal fun cancelUploadFile(reason: String) {
        updateVoiceChatState {
            copy(fileUploadState = FileUploadState.Idle)
        }
        convController.updateInfo(mapOf("media_upload_result" to reason))
        tyVoiceChatFragment.closeFileUnderstand()
    }

    /**
     * Also clears the thumbnail URL so the next upload does not show a stale preview.
     */
    internal fun cancelUploadMedia(reason: String) {
        updateVoiceChatState {
            copy(
                mediaUploadState = MediaUploadState.Idle,
                imageThumbnailUrl = null // 刷新缩略图
            )
        }
        convController.updateInfo(mapOf("media_upload_result" to reason))
        tyVoiceChatFragment.closeMediaUnderstand()
    }

    internal fun loadPicture(uri: Uri) {
        // Glide refuses to start a load for a destroyed activity, so the call returns early once
        // the activity is finishing or destroyed.
        if (isFinishing || isDestroyed) {
            return
        }
        // The size is 100dp in pixels, and the thumbnail is three quarters of that; at density 3
        // that is 300px, so the override is 225 by 225. Both caches are skipped, so each call
        // decodes again from the URI.
        val width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, resources.displayMetrics)
        Glide.with(this)
            .load(uri)
            .placeholder(R.color.c_e2e2f0)
            .error(R.color.c_e2e2f0)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .override((width / 4 * 3).toInt(), (width / 4 * 3).toInt())
            .apply(
                RequestOptions()
                    .transform(MultiTransformation<Bitmap>(CenterCrop(), RoundedCorners(DPUtil.dip2px(4f))))
            )
            .into(binding.uploadedMedia.reviewPicture)
    }

    internal fun updateUploadMediaView(voiceChatState: MainVoiceChatState) {
        val mediaUploadState = voiceChatState.mediaUploadState
        // The preview card shows for any non-Idle state and the spinner runs only while uploading.
        // The play icon needs a finished video, while the shadow shows for a video both during and
        // after upload.
        val isUploading = mediaUploadState is MediaUploadState.Uploading
        val fileBean = when (mediaUploadState) {
            is MediaUploadState.Uploading -> {
                mediaUploadState.fileBean
            }

            is MediaUploadState.Success -> {
                mediaUploadState.fileBean
            }

            else -> {
                null
            }
        }
        binding.uploadedMedia.root.isVisible = mediaUploadState != MediaUploadState.Idle

        binding.uploadedMedia.ivLoading.apply {
            if (isUploading) {
                startAnimation()
            } else {
                stopAnimation()
            }
            isVisible = isUploading
        }
        binding.uploadedMedia.ivPlayIcon.isVisible = mediaUploadState is MediaUploadState.Success && mediaType(mediaUploadState.fileBean) == EnumUploadMultiModelType.Video
        binding.uploadedMedia.shadowV.isVisible = fileBean?.let { mediaType(it) } == EnumUploadMultiModelType.Video
    }

    internal fun startVoiceChatService() {
        // The flag is set before the coroutine starts, so a second call made before the service
        // starts still returns early.
        if (isServiceStarted) {
            return
        }
        isServiceStarted = true
        mainScope.launch {
            initForegroundService()
        }
    }

    /**
     * The service gets the default avatar URL, a display name, this page's TAG and the current
     * mute state through extras.
     */
    private fun initForegroundService() {
        val intent = Intent(this, VoiceChatForegroundService::class.java)
        intent.putExtra("notification_image_url", GuideTopicManager.netDefaultAvatar)
        intent.putExtra("notification_name", "通义通话中")
        intent.putExtra("notification_page_name", TAG)

        intent.putExtra("is_mute", isMute)
        startForegroundServiceCompat(intent)
    }

    internal fun stopService() {
        if (!isServiceStarted) {
            return
        }
        // Cleared before stopping so a later startVoiceChatService can start the service again.
        isServiceStarted = false
        stopService(Intent(this, VoiceChatForegroundService::class.java))
    }

    /**
     * 这里只声明了部分需要传递的字段
     */
    internal fun notifyFEOnConvResponseReceived(response: VoiceChatConvResponse, eventName: String) {
        // 发送对话事件到前端
        val params = mutableMapOf<String, Any?>(
            "eventType" to mapToSDKEventName(eventName),
            "sessionId" to response.header?.sessionId,
            "errorMessage" to response.payload?.errorMessage,
            "statusCode" to response.payload?.errorCode,
            // 回调 taskId
            "taskId" to response.header?.requestId,
            "terminate" to response.payload?.terminate,
            "response" to JSON.toJSONString(response)
        )
        // 说完时，发送图片/文件到前端
        if (eventName == "HumanSpeakingEnded") {
            // 图片类型
            val mediaState = voiceChatState.mediaUploadState
            // When the user stops speaking, a finished media upload is attached once and then
            // reset to Idle, so it is not sent again with the next turn.
            if (mediaState is MediaUploadState.Success) {
                params["attachment"] = mapOf(
                    "type" to if (mediaType(mediaState.fileBean) == EnumUploadMultiModelType.Video) "video" else "image",
                    "thumbUrl" to mediaState.thumbnailUrl
                )
                // 置空
                updateVoiceChatState {
                    copy(mediaUploadState = MediaUploadState.Idle)
                }
            }
            // 文件类型
            val fileState = voiceChatState.fileUploadState
            // If both uploads succeeded, the file attachment replaces the media attachment under
            // the same key, and both states are still reset.
            if (fileState is FileUploadState.Success) {
                params["attachment"] = mapOf(
                    "type" to "file",
                    "thumbUrl" to "",
                    "fileType" to fileState.fileBean.type,
                    "fileName" to fileState.fileBean.name,
                    "fileSize" to fileState.fileBean.size
                )
                // 置空
                updateVoiceChatState {
                    copy(fileUploadState = FileUploadState.Idle)
                }
            }
        }
        // Serializing the params, including the nested response, and posting the event share one
        // try, so a failure in either is only logged and the call goes on.
        try {
            postStickyJSEvent("TYVoiceChatEvent.onEventTypeChange", JSON.toJSONString(params))
        } catch (e: Exception) {
            logE("notifyFEOnConvResponseReceived: 异常, ${e.message}")
        }
    }

    private fun postStickyJSEvent(eventName: String, eventData: String) {
        webStickyEventHelper.postJSEvent(eventName, eventData)
    }

    /**
     * Uses the character config's value when it is non-empty and starts with http, which also
     * matches https. Otherwise it uses avatarUrl under the same test, and if neither passes it
     * uses the default drawable. The GL surface is then made visible.
     */
    internal fun updateRenderOnReloadConfig(voiceChatConfig: VoiceChatConfig?) {
        val avatarInfo = voiceChatConfig?.global?.userConfig?.characterConfig?.let { config ->
            if (config.value.isNotEmpty() && config.value.startsWith("http")) config.value
            else if (config.avatarUrl.isNotEmpty() && config.avatarUrl.startsWith("http")) config.avatarUrl
            else null
        }
        renderAvatarUrl(avatarInfo)
        glsvVoiceChatAgent.isVisible = true
    }

    private fun renderAvatarUrl(picUrl: String?) {
        // Skipped when finishing, so no Glide load or texture upload starts during shutdown.
        if (isFinishing) {
            return
        }
        if (picUrl.isNullOrEmpty()) {
            val bitmap = BitmapFactory.decodeResource(this.resources, R.drawable.app_role_default)
            renderAvatarBitmap(bitmap)
        } else {
            // The URL is rewritten for a 300dp square image before loading, and the decoded bitmap
            // is cached on disk in full.
            val agentUrl =
                RegexUtils.useAlicdnCustomImage(picUrl, DPUtil.dip2px(300f), DPUtil.dip2px(300f))
            logD("initRenderExtensions: renderAsAgent=${true}, agentUrl=${agentUrl}")
            Glide.with(this).asBitmap().load(agentUrl).placeholder(R.drawable.ic_header_default).diskCacheStrategy(
                DiskCacheStrategy.ALL
            ).into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    renderAvatarBitmap(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
        }
    }

    private fun renderAvatarBitmap(resource: Bitmap) {
        // The avatar is flipped vertically and its transparent pixels are filled with the page
        // background color before upload.
        val flippedBitmap = BlurBitmapUtil.instance().flipVertically(resource)
        val newBit = BitmapUtils.replaceTransparentColor(flippedBitmap, ContextCompat.getColor(this, R.color.background_primary))
        // The buffer is sized to byteCount, so its byte layout follows the bitmap's config; a 300
        // by 300 ARGB_8888 bitmap takes 360000 bytes. The array is passed to texture slot 0 with
        // its width and height.
        val byteBuffer = ByteBuffer.allocate(newBit.byteCount)
        newBit.copyPixelsToBuffer(byteBuffer)
        agentRenderer.setImageDataWithIndex(0, 1, newBit.width, newBit.height, byteBuffer.array())
    }

    private fun renderGlBg() {
        // The background image follows the theme and is uploaded to texture slot 1, the same way
        // the avatar goes to slot 0.
        val bgRes = if (DarkThemeManager.isDarkMode()) R.drawable.icon_video_chat_bg_dark else R.drawable.icon_video_chat_bg
        Glide.with(this).asBitmap().load(bgRes).placeholder(R.drawable.ic_header_default).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                val bit = Bitmap.createBitmap(resource, 0, 0, resource.width, resource.height)
                val byteBuffer = ByteBuffer.allocate(bit.byteCount)
                bit.copyPixelsToBuffer(byteBuffer)
                agentRenderer.setImageDataWithIndex(1, 1, bit.width, bit.height, byteBuffer.array())
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
    }

    private fun renderOnResume() {
        // The visibility check means a surface already hidden by renderOnDestroy is never resumed
        // or paused.
        if (glsvVoiceChatAgent.visibility == View.VISIBLE) {
            glsvVoiceChatAgent.onResume()
        }
    }

    private fun renderOnPause() {
        if (glsvVoiceChatAgent.visibility == View.VISIBLE) {
            glsvVoiceChatAgent.onPause()
        }
    }

    private fun renderOnDestroy() {
        // Cancels the animation and hides the surface, so the pause and resume helpers skip it
        // afterwards.
        if (glsvVoiceChatAgent.visibility == View.VISIBLE) {
            glsvVoiceChatAgent.cancelAnim()
            glsvVoiceChatAgent.isVisible = false
        }
    }

    internal fun renderOnPlaySoundLevel(level: Int) {
        // Playback volume drives the avatar only while the assistant is replying; a level of 80
        // becomes 0.8.
        if (controllerState.convState != VoiceChatConvState.Responding) {
            return
        }
        if (glsvVoiceChatAgent.visibility == View.VISIBLE) {
            glsvVoiceChatAgent.setVoiceVolume(level / 100f)
        }
    }

    /**
     * Written on every recording callback and read by updateListeningWave to scale the wave.
     */
    private var micSoundLevel = 0
    /**
     * Only acts in Listening. A level of 60 is damped to 40 and sent as volume 0.4, while the wave
     * gets 60 / 10 = 6. The wave update is posted to the UI thread because this callback may
     * arrive on another thread.
     */
    internal fun renderOnRecordSoundLevel(level: Int) {
        if (controllerState.convState != VoiceChatConvState.Listening) {
            return
        }

        val sw1DB = level / 1.5f // 按 1.5 倍衰减
        if (glsvVoiceChatAgent.visibility == View.VISIBLE) {
            glsvVoiceChatAgent.setVoiceVolume(sw1DB / 100f) // 衰减后的值换算为 0-1 的音量
        }
        // 声音波纹
        micSoundLevel = level
        runOnUiThread {
            updateListeningWave(voiceChatState, controllerState)
        }

        // When muted, a zero volume overrides the value set above, but micSoundLevel is still
        // stored.
        if (isMute) {
            if (glsvVoiceChatAgent.visibility == View.VISIBLE) {
                glsvVoiceChatAgent.setVoiceVolume(0f)
            }
            Log.e(TAG, "is_mute setVoiceVolume:0")
        }
    }

    internal fun renderOnConvStateChanged(state: VoiceChatConvState) {
        // The state is mapped to the renderer's animation state. The visibility is checked on the
        // calling thread, and the switch itself runs on the UI thread.
        val verState = state.toConversationStateForRenderAnim()

        if (glsvVoiceChatAgent.visibility == View.VISIBLE) {
            runOnUiThread {
                glsvVoiceChatAgent.switchRenderState(verState)
            }
        }
    }

    /**
     * Each line includes the current thread, which shows which thread a callback ran on.
     */
    internal fun logD(s: String) {
        TLogger.debug(TAG, "🟢 ${Thread.currentThread()}  ${s}")
    }

    /**
     * Every error log is also sent to VoiceChatExceptionMonitor.
     */
    internal fun logE(s: String) {
        TLogger.error(TAG, "🔴 ${Thread.currentThread()}  ${s}")
        //  上报到远程
        VoiceChatExceptionMonitor.report(s)
    }

    private fun findPageParamFromMainChat(): Pair<String?, String?> {
        // Looks at the first ConversationActivity in the records. It returns two nulls when there
        // is none, when that activity has no main chat fragment, or while a long task is
        // generating. Otherwise it returns the current session id and the last valid message id.
        val activity =
            ActivityRecordManager.getAllActivities().filterIsInstance(ConversationActivity::class.java).firstOrNull()
                ?: return null to null
        val f = activity.mainChatFragment ?: return null to null
        if (f.isLongTaskGenerating) {
            return null to null
        }
        return f.currentSessionId to f.lastValidMsgId
    }

    override fun observeData() {
    }

    override fun onEnterBackground() {
    }

    override fun onEnterForeground() {
    }

    companion object {
        const val TAG = "MainVoiceChatActivity"

        /**
         * 跳转入口
         */
        @JvmStatic
        fun launchVoiceChat(activity: Activity) {
            // Starts the screen with no extras; the session link comes from
            // findPageParamFromMainChat when the controller is built.
            activity.startActivity(Intent(activity, MainVoiceChatActivity::class.java))
        }
    }
}
