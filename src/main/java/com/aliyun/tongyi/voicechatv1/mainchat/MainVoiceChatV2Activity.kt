/*
 * Runs the main voice call screen: route extras become an init parameter, the microphone
 * permission is requested, and then a voice chat controller is built and started. Two state flows
 * drive the UI, the view model's MainVoiceChatState (sub-scene, uploads, digital human, theme,
 * config) and the controller's VoiceChatControllerState (conversation state, mute); collectors set
 * up in initObserver read them and call the internal update* methods. An embedded
 * TYVoiceChatFragment handles gallery, camera and file uploads, and a caption web view receives
 * sticky JS events through one shared WebStickyEventHelper. Choosing a sub-scene, toggling the
 * digital human and the phone tutor image flow restart, reload, pause or resume the controller.
 * Lifecycle callbacks register and unregister listeners, pause for the camera, and on destroy
 * cancel scopes and stop the foreground service.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import android.Manifest
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.taobao.windvane.util.DPUtil
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.aem.AEM
import com.aliyun.midware.voicechat.EnumAVChatTheme
import com.aliyun.midware.voicechat.MainVoiceChatRouterUtil
import com.aliyun.tongyi.ConversationActivity
import com.aliyun.tongyi.QianWenApplication
import com.aliyun.tongyi.R
import com.aliyun.tongyi.WebStickyEventHelper
import com.aliyun.tongyi.assistant.EnterGroupBottomSheetDialog
import com.aliyun.tongyi.assistant.api.AssistantRepo
import com.aliyun.tongyi.assistant.bean.GroupGuideBean
import com.aliyun.tongyi.base.TYBaseVMActivity
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.databinding.ActivityVoicechatMainV2Binding
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.extension.setTintColorRes
import com.aliyun.tongyi.kit.utils.GsonUtil
import com.aliyun.tongyi.kit.utils.IdUtils
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.kit.utils.SizeUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.utils.ThreadPoolUtil
import com.aliyun.tongyi.kit.utils.atLeastEmpty
import com.aliyun.tongyi.kit.utils.atLeastFalse
import com.aliyun.tongyi.kit.utils.atLeastZero
import com.aliyun.tongyi.kit.utils.ifNullOrEmpty
import com.aliyun.tongyi.kit.utils.startForegroundServiceCompat
import com.aliyun.tongyi.lifecycle.AppStateListener
import com.aliyun.tongyi.mainchat.TYMainChatFragment
import com.aliyun.tongyi.permission.GuideToSettingDialogConfig
import com.aliyun.tongyi.permission.PermissionCompatRefuseHelper
import com.aliyun.tongyi.permission.PermissionCompatRefuseHelperParam
import com.aliyun.tongyi.setting.debug.DevelopModeConfig
import com.aliyun.tongyi.uikit.extension.dp
import com.aliyun.tongyi.uikit.extension.updateMargin
import com.aliyun.tongyi.uikit.permission.PermissionHelper
import com.aliyun.tongyi.uikit.util.FileTypeUtil
import com.aliyun.tongyi.uikit.widget.dialog.CommonBottomDialog
import com.aliyun.tongyi.utils.ActivityRecordManager
import com.aliyun.tongyi.utils.DeveloperUtil
import com.aliyun.tongyi.utils.isImage
import com.aliyun.tongyi.utils.isVideo
import com.aliyun.tongyi.voicechat.TYVoiceChatFragment
import com.aliyun.tongyi.voicechat.VoiceChatExceptionMonitor
import com.aliyun.tongyi.voicechat.VoiceChatForegroundService
import com.aliyun.tongyi.voicechat.adapter.MainVoiceChatSubSceneAdapter
import com.aliyun.tongyi.voicechat.bean.PhoneTutorParams
import com.aliyun.tongyi.voicechat.bean.VoiceChatConfig
import com.aliyun.tongyi.voicechat.bean.VoiceChatSubSceneItemBean
import com.aliyun.tongyi.voicechat.utils.mainVoiceChatFetchConfigParam
import com.aliyun.tongyi.voicechatv1.BlankAreaStrategy
import com.aliyun.tongyi.voicechatv1.EnumCaptionUrlStyle
import com.aliyun.tongyi.voicechatv1.VoiceChatCaptionUtils
import com.aliyun.tongyi.voicechatv1.bean.ConversationItemInputAudioTranscriptionCompleted
import com.aliyun.tongyi.voicechatv1.bean.DigitalHumanConfig
import com.aliyun.tongyi.voicechatv1.bean.VoiceChatSessionContext
import com.aliyun.tongyi.voicechatv1.controller.IVoiceChatController
import com.aliyun.tongyi.voicechatv1.controller.IVoiceChatControllerHost
import com.aliyun.tongyi.voicechatv1.controller.VoiceChatControllerCreator
import com.aliyun.tongyi.voicechatv1.controller.VoiceChatControllerParam
import com.aliyun.tongyi.voicechatv1.controller.VoiceChatControllerState
import com.aliyun.tongyi.voicechatv1.controller.caption.UpdateCaptionAreaEvent
import com.aliyun.tongyi.voicechatv1.controller.external.config.ChatRemoteVideoConfig
import com.aliyun.tongyi.voicechatv1.controller.external.config.ChatVideoConfig
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatErrorType
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatWebRtcResponseType
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState
import com.aliyun.tongyi.voicechatv1.mainchat.voice.MainVoiceChatUploadDialog
import com.aliyun.tongyi.voicechatv1.mainchat.voice.MainVoiceChatUploadDialogParam
import com.aliyun.tongyi.voicechatv1.mainchat.voice.MainVoiceChatVM
import com.aliyun.tongyi.voicechatv1.mainchat.voice.SelectItem
import com.aliyun.tongyi.voicechatv1.mainchat.voice.VoiceChatUTTracker
import com.aliyun.tongyi.voicechatv1.mainchat.voice.beans.AvatarMode
import com.aliyun.tongyi.voicechatv1.mainchat.voice.beans.DigitalHumanMode
import com.aliyun.tongyi.voicechatv1.mainchat.voice.beans.MainVoiceChatAvatarState
import com.aliyun.tongyi.voicechatv1.mainchat.voice.beans.SubSceneState
import com.aliyun.tongyi.voicechatv1.mainchat.voice.subscene.EnumMainVoiceChatSubScene
import com.aliyun.tongyi.voicechatv1.mainchat.voice.subscene.PhoneTutorImageParsingDialog
import com.aliyun.tongyi.voicechatv1.utils.VoiceChatSP
import com.aliyun.tongyi.voicechatv1.utils.VoiceChatUtils
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.ut.tracker.SPM
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlin.math.min
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * Reached through the router path below or through launchVoiceChat. As an AppStateListener it is
 * registered with the application's lifecycle callbacks in onCreate and unregistered in onDestroy.
 */
@SPM(page = "Qwen-App-Page-Voice-Chat", value = "5176.28558700")
@Route(path = "/app/voice_chat")
class MainVoiceChatV2Activity : TYBaseVMActivity<ActivityVoicechatMainV2Binding, MainVoiceChatVM>(),
    AppStateListener {
    //是否允许打开摄像头
    var isOpenCamera = false

    //是否开启了动态化
    var isReportDynamicExp = false

    //是否恢复chat controller
    private var isResumeChatController = false

    /**
     * Created on first access and cached by the lazy delegate. onCreate and onDestroy bracket its
     * lifetime. The fragment built below gets this same instance, so the activity and the fragment
     * post JS events through one helper.
     */
    private val webStickyEventHelperDelegate = lazy { WebStickyEventHelper() }
    private fun getWebStickyEventHelper() = webStickyEventHelperDelegate.value
    private val webStickyEventHelper @JvmName("webStickyEventHelperValue") get() = getWebStickyEventHelper()

    /**
     * The fragment is wired before it is added. Both cancel actions only dismiss the upload dialog
     * if one is showing. Upload events go to the activity's upload listener, and the fragment
     * observes the view model's state flow. Because the block reads viewModel and initParam, it is
     * first touched in onCreate by addHybridChatFragment, after super.onCreate.
     */
    private val tyVoiceChatFragmentDelegate = lazy {
        TYVoiceChatFragment(getWebStickyEventHelper()).apply {
            setCancelUploadFileAction { uploadDialog?.dismiss() }
            setCancelUploadMediaAction { uploadDialog?.dismiss() }
            bindUploadListener(this@MainVoiceChatV2Activity.voiceChatUploadListener)
            setVoiceChatStateFlow(this@MainVoiceChatV2Activity.voiceChatStateFlow)
            setInitParam(this@MainVoiceChatV2Activity.initParam)
        }
    }
    val tyVoiceChatFragment get() = tyVoiceChatFragmentDelegate.value

    private val gsonDelegate = lazy { Gson() }
    val gson get() = gsonDelegate.value

    /**
     * Every lifecycleScope launch in this activity passes this handler. An exception thrown in a
     * collector or a startController call is then only logged with TAG, instead of reaching the
     * thread's default uncaught-exception handler.
     */
    private val coroutineExceptionHandlerDelegate = lazy {
        CoroutineExceptionHandler { _, throwable ->
            Log.e(TAG, "coroutine exception", throwable)
        }
    }
    val coroutineExceptionHandler get() = coroutineExceptionHandlerDelegate.value

    /**
     * Used for short timers and one-off work: the popup cooldown, the phone tutor parse timeout,
     * the retry dialog and the foreground service start. It is cancelled in onDestroy only if it
     * was ever created.
     */
    private val mainScopeDelegate = lazy { MainScope() }
    private val mainScope get() = mainScopeDelegate.value

    /**
     * Used only for the digital human submit request. The lazy delegate lets onDestroy skip
     * cancelling a scope that was never built.
     */
    private val ioScopeDelegate = lazy { CoroutineScope(Dispatchers.IO) }
    private val ioScope get() = ioScopeDelegate.value


    /**
     * Read once from the launching intent's extras and then cached. A later intent is not seen. It
     * is already read in onCreate before super.onCreate to choose the night mode.
     */
    private val initParamDelegate = lazy {
        MainVoiceChatRouterUtil.bundleToParam(intent?.extras)
    }
    private val initParam get() = initParamDelegate.value

    private val voiceChatVM get() = viewModel
    private val voiceChatStateFlow get() = voiceChatVM.voiceChatStateFlow
    /**
     * A snapshot of the flow's current value at the moment of the call. Code that holds it across
     * a state update sees stale data, which is why most methods here read it again each time.
     */
    val voiceChatState get() = voiceChatStateFlow.value

    /**
     * All MainVoiceChatState changes go through the view model as a reducer from the old state to
     * the new one. The caller returns a modified copy rather than changing fields in place.
     */
    fun updateVoiceChatState(reducer: (MainVoiceChatState) -> MainVoiceChatState){
        voiceChatVM.updateVoiceChatState(reducer)
    }

    /**
     * Non-null while the upload dialog is showing. showUploadDialog returns early when it is set,
     * and the dialog's onDismiss callback clears it.
     */
    private var uploadDialog : MainVoiceChatUploadDialog? = null
    /**
     * The 40 second parse-timeout coroutine. dismissPhoneTutorParseDialog cancels it once parsing
     * ends.
     */
    private var waitParsingJob : Job? = null
    /**
     * Non-null while an image parse is pending. The timeout and dismissPhoneTutorParseDialog both
     * treat null as "nothing left to do".
     */
    private var phoneTutorParsingDialog : PhoneTutorImageParsingDialog? = null
    /**
     * Last level passed to renderOnRecordSoundLevel while listening. updateListeningWave divides
     * it by 10 before feeding the wave view.
     */
    private var micSoundLevel = 0
    /**
     * The one list instance that the adapter is built with. updateSubSceneList clears and refills
     * it in place, so the adapter and the lookups in updateSubSceneView and
     * getPhoneTutorSubSceneParams all see the same items.
     */
    private val subSceneListData = ArrayList<VoiceChatSubSceneItemBean>()
    /**
     * The popup's list view is built once and reused each time the sub-scene popup opens. The
     * shadow colour setters exist only from API 28, hence the version check. The padding keeps the
     * existing horizontal values and sets 6dp at the top and bottom.
     */
    private val subSceneViewDelegate = lazy {
        RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@MainVoiceChatV2Activity)
            adapter = subSceneAdapter
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                outlineAmbientShadowColor =
                    ContextCompat.getColor(this@MainVoiceChatV2Activity, R.color.background_floating)
                outlineSpotShadowColor =
                    ContextCompat.getColor(this@MainVoiceChatV2Activity, R.color.background_floating)
            }
            setBackgroundResource(R.drawable.bg_radius_16_background_pop)
            val padding = 6.dp
            setPadding(paddingLeft, padding, paddingRight, padding)
        }
    }
    private val subSceneView get() = subSceneViewDelegate.value

    /**
     * Each row click goes to onClickScene, which dismisses the popup and toggles the selection.
     */
    private val subSceneAdapterDelegate = lazy {
        MainVoiceChatSubSceneAdapter(subSceneListData, this::onClickScene)
    }
    private val subSceneAdapter get() = subSceneAdapterDelegate.value
    /**
     * Set while the sub-scene popup is showing; its dismiss listener sets it back to null.
     */
    private var subSceneWindow : PopupWindow? = null
    /**
     * The one running rotation of the digital human icon, or null. startRotationAnimation and
     * stopRotationAnimation keep at most one alive.
     */
    private var rotationAnimation : ObjectAnimator? = null

    /**
     * Wraps the first entry of the record-audio permission set. The dialog texts are shown when
     * the permission was refused before, guiding the user to the settings page. request() is a
     * suspend call, awaited in onCreate.
     */
    private val recordRequestHelperDelegate = lazy {
        PermissionCompatRefuseHelper(
            PermissionCompatRefuseHelperParam(
                this, PermissionHelper.PERMISSION_RECORD_AUDIO[0], GuideToSettingDialogConfig(
                    "麦克风权限获取失败", "检测到曾经拒绝过麦克风权限，无法进行语音通话。点击“立即开启”前往设置页开启麦克风权限"
                )
            )
        )
    }
    private val recordRequestHelper get() = recordRequestHelperDelegate.value

    /**
     * These three helpers each take the activity itself and are created on first use through `by`
     * on the lazy delegates.
     */
    private val voiceChatUploadListenerDelegate = lazy { MainVoiceChatUploadListener(this) }
    private val voiceChatUploadListener by voiceChatUploadListenerDelegate

    private val convCallbackDelegate = lazy { MainVoiceChatConvCallback(this) }
    private val convCallback by convCallbackDelegate

    private val controllerConvHostDelegate = lazy { ActivityControllerHost(this) }
    private val controllerConvHost by controllerConvHostDelegate

    /**
     * Cooldown job started when the sub-scene popup is dismissed. While it is active,
     * showScenePanel will not reopen the popup, so a tap that dismisses the popup does not
     * immediately reopen it.
     */
    private var waiSubScenePopupShowIntervalJob : Job? = null

    /**
     * Built on first access, with the session and last message of the main chat page behind it.
     * The model follows the avatar state and the sub-scene the selection, each read when asked.
     */
    private val convControllerDelegate = lazy {
        // Both values are null when no main chat page is open or it is generating a long task. The
        // controller then starts with no prior session or last message.
        val (sessionId, lastMsgId) = findPageParamFromMainChat()
        // Remote video is enabled, and the first received remote frame is handled by
        // FirstFrameRenderer. The finish result is posted under "event_voice_chat_result".
        VoiceChatControllerCreator.create(
            VoiceChatControllerParam(
                activity = this,
                convHost = controllerConvHost,
                callback = convCallback,
                queryConfigParam = mainVoiceChatFetchConfigParam,
                sessionId = sessionId,
                lastMsgId = lastMsgId,
                modelGetter = ConvModelProvider(this),
                queryTokenSessionType = "",
                postVoiceChatFinishEventName = "event_voice_chat_result",
                videoConfig = ChatVideoConfig(
                    remoteConfig = ChatRemoteVideoConfig(
                        isEnableRemoteVideo = true,
                        onRemoteVideoFirstFrameReceived = FirstFrameRenderer(this),
                    )
                ),
                currentSubSceneGetter = SelectedSubBizSceneCodeProvider(this),
            )
        )
    }
    /**
     * Many getters below (controllerStateFlow, isMute, sessionContext, sessionId) go through this
     * property. The first read of any of them creates the controller and looks up the main chat
     * page at that moment.
     */
    val convController: IVoiceChatController by convControllerDelegate

    /**
     * Guards startVoiceChatService and stopService, so the service intent is sent at most once per
     * start and a stop without a start does nothing.
     */
    private var isServiceStarted = false

    /**
     * 是否显示切换数字人布局
     * */
    private var isShowScene = false



    /**
     * Read through convController each time, so reading it before the controller exists creates
     * the controller.
     */
    private val controllerStateFlow: StateFlow<VoiceChatControllerState> get() = convController.stateFlow
    private val controllerState: VoiceChatControllerState get() = controllerStateFlow.value
    private val isMute: Boolean get() = controllerState.isMute

    internal val sessionContext: VoiceChatSessionContext get() = convController.sessionContext
    /**
     * Both ids are turned into empty strings when the session context has none, so the tracking
     * maps below never hold null.
     */
    private val sessionId get() = convController.sessionContext.sessionId.orEmpty()
    private val voiceChatSessionId get() = convController.sessionContext.voiceChatSessionId.orEmpty()

    /**
     * Used by the root view, the message text and the JS bridge event. Each passes its own source
     * label for logging.
     */
    internal fun interrupt(source: String) {
        convController.interrupt(source)
    }


    /**
     * @param source 来源
     */
    internal fun updateSelectSceneAndAvatarState(
        source: String,
        isReceivedFirstFrame: Boolean = voiceChatState.avatarState.isReceivedFirstFrame,
        config: VoiceChatConfig? = sessionContext.voiceChatConfig,
        subSceneCode: String? = voiceChatState.subSceneState.selectedSubBizSceneBeanCode,
        isDigitalHumanError: Boolean = voiceChatState.digitalHumanState.isDigitalHumanError && voiceChatState.avatarState.isDigitalHumanError

    ) {
        // Each default argument is read from the current state at call time, so callers pass only
        // what changes; for example onClickScene passes only subSceneCode. The isDigitalHumanError
        // default is true only when both the digital human state and the avatar state flag an
        // error.
        logD("updateSelectSceneAndAvatarState: source:$source")

        // Null when there is no config yet. The theme then falls back to ThemeResource.default,
        // autoSendSpeechMessage becomes false, and the loading image and virtual image id are
        // cleared.
        val digitalHumanConfig: DigitalHumanConfig? =
            config?.let { VoiceChatUtils.getDigitalHumanConfig(it, subSceneCode) }
        // Captured before the reducer runs. Comparing it with the new code is how a real sub-scene
        // switch is told apart from a plain config or first-frame update.
        val oldSubBizSceneBeanCode = voiceChatState.subSceneState.selectedSubBizSceneBeanCode
        // The new state carries the chosen code, error flag and first-frame flag.
        // autoSendSpeechMessage is true only when the selected sub-scene's entry says exactly
        // true; a missing entry or a null code gives false.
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
            // The mode switch runs only when the selected code actually changed. Re-applying the
            // same code, for example after a config refresh, leaves the controller running as it
            // was.
            newState.apply {
                if (oldSubBizSceneBeanCode != subSceneState.selectedSubBizSceneBeanCode) {
                    SwitchLogic
                        .getSwitchModeResponses(
                            digitalHumanConfig = this.configState.digitalHumanConfig,
                            context = this@MainVoiceChatV2Activity
                        ) {
                            // The callback's boolean picks the mode. When true (digital human),
                            // the surface container is shown with the sub-scene's loading image
                            // and the last main chat message is dropped. When false (voice), the
                            // container and the loading tip are hidden and the first-frame flag is
                            // reset.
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
                            // The restart is launched as a coroutine with the config cache
                            // disabled, so the controller starts again for the new sub-scene.
                            lifecycleScope.launch(coroutineExceptionHandler) {
                                startController(isRestart = true, isEnableConfigCache = false, restartSource = "updateSelectSceneAndAvatarState")
                            }
                        }
                }
            }
        }
    }



    /**
     * The night mode is set before super.onCreate so the activity is created with it. A theme
     * value that is neither LIGHT nor DARK leaves the default mode.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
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

        // These steps run before the permission prompt. The helper, the app-state listener and the
        // hybrid fragment exist even if the user then refuses and the activity finishes.
        webStickyEventHelper.onCreate()
        QianWenApplication.getInstance().tyActivityLifecycleCallbacks.registerAppStateListener(this)
        addHybridChatFragment()
        logD("夸克 RTC 链路")
        // The hang-up button is wired before the permission await, so it is already active while
        // the permission request is pending.
        binding.ivHangupContainer.onDebounceClick {
            exit("点击挂断 icon")
        }
        // Setup waits for the permission result. On refusal the activity finishes without creating
        // the controller state, views or observers. On grant, initData sets the sub-scene state
        // first, and the observers are attached before start so the first controller states are
        // rendered.
        lifecycleScope.launch(coroutineExceptionHandler) {
            if (requestPermission()) {
                initData()
                initView()
                initObserver()
                startController(isRestart = false, isEnableConfigCache = true, restartSource = "")
            } else finish()
        }
    }

    /**
     * onStart runs on every return to the page, so the EventBus registration is guarded to avoid
     * registering twice. A conversation paused for the camera is resumed here.
     */
    override fun onStart() {
        super.onStart()
        logD("onStart")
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

    /**
     * Only a stop caused by opening the camera pauses the conversation. The flag is cleared first,
     * so a later ordinary stop does not pause it again.
     */
    override fun onStop() {
        super.onStop()
        logD("onStop")

        if (isOpenCamera) {
            isOpenCamera = false
            pauseChatControllerOnStop("打开相机")
        }
    }

    /**
     * super is not called, so a back gesture always ends the call instead of popping the fragment
     * back stack.
     */
    override fun onBackPressed() {
        exit("手势返回")
    }

    /**
     * Scopes are cancelled only if they were created. The finish broadcast carries isFinishing,
     * which tells a real finish apart from a destroy for a configuration change.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mainScopeDelegate.isInitialized()) mainScope.cancel()
        if (ioScopeDelegate.isInitialized()) ioScope.cancel()
        rotationAnimation?.cancel()
        rotationAnimation = null
        stopService()
        clearFutureMessages()
        QianWenApplication.getInstance().tyActivityLifecycleCallbacks.unregisterAppStateListener(
            this
        )
        EventBus.getDefault().unregister(this)

        //页面关闭，通知
        val intent = Intent("activity_is_finish_action")
        intent.putExtra("is_finish", isFinishing)
        sendBroadcast(intent)

        webStickyEventHelper.onDestroy()
    }

    /**
     * The sub-scene from the route is applied as the initial selection. The page-show report then
     * reads the state again, so it gets the code that was actually stored (empty when null).
     */
    private fun initData() {
        updateSelectSceneAndAvatarState(
            "initData 初始化",
            subSceneCode = initParam.subBizScene
        )
        VoiceChatUTTracker.reportPageShow(voiceChatState.subSceneState.selectedSubBizSceneBeanCode.atLeastEmpty())
    }


    /**
     * @param source 触发点
     */
    internal fun exit(source: String) {
        convController.exit(source)
        finish()
    }

    /**
     * Called from onDestroy. It delegates to ThreadPoolUtil.clear.
     */
    private fun clearFutureMessages() {
        ThreadPoolUtil.clear()
    }

    /**
     * The fragment is given an empty argument bundle and placed in the chat content container. It
     * is also put on the back stack, but onBackPressed never pops it.
     */
    private fun addHybridChatFragment() {
        val ft = supportFragmentManager.beginTransaction()
        val args = Bundle()
        tyVoiceChatFragment.arguments = args
        ft.add(binding.chatContent.id, tyVoiceChatFragment)
        ft.addToBackStack(null)
        ft.commit()
    }


    /**
     * EventBus messages handled here. When the voice page is ready, pending sticky events are sent
     * to the caption web view and the blank-area height is posted. Three JS bridge events map to
     * interrupt, mute toggle and hang up.
     */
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


    /**
     * A tap anywhere on the root view, or on the status text, interrupts the assistant's reply.
     */
    private fun initView() {
        binding.root.onDebounceClick {
            interrupt("点击 root view")
        }

        // The listening wave uses five bars with the given maximum heights in dp, a 4dp radius and
        // 6dp spacing, and starts playing at once. updateListeningWave then shows, hides or resets
        // it.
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
        val topMargin = marginP?.topMargin
        val currentTopMargin = topMargin.atLeastZero()
        val deviceTop = ScreenUtils.getStatusBarHeight(this)
        val top = currentTopMargin + deviceTop
        binding.clTopTitle.updateMargin(top = top)
        binding.uploadedMedia.closePicture.onDebounceClick {
            cancelUploadMedia("closePicture")
        }

        // The caption page's URL is built for the voice chat style and the route's theme, and
        // loaded into a transparent web view.
        binding.webView.setBackgroundColor(Color.TRANSPARENT)
        val url = VoiceChatCaptionUtils.buildCaptionUrl(EnumCaptionUrlStyle.VOICE_CHAT, initParam.theme)
        binding.webView.loadUrl(url)
    }

    /**
     * The combined pair feeds most of the UI updates through MainVoiceChatPairCollector. Avatar
     * changes and distinct conversation states have their own collectors. The upload button
     * collector has no distinctUntilChanged, so it runs on every controller emission. The last
     * collector re-runs initSubSceneView on each distinct view model state.
     */
    private fun initObserver() {
        lifecycleScope.launch(coroutineExceptionHandler) {
            combine(voiceChatStateFlow, controllerStateFlow) { voiceChatState, controllerState ->
                voiceChatState to controllerState
            }.collect(MainVoiceChatPairCollector(this@MainVoiceChatV2Activity))
        }
        lifecycleScope.launch(coroutineExceptionHandler) {
            AvatarStateFlow(voiceChatStateFlow).distinctUntilChanged()
                .collect(AvatarStateCollector(this@MainVoiceChatV2Activity))
        }
        lifecycleScope.launch(coroutineExceptionHandler) {
            controllerStateFlow.map { it.convState }.distinctUntilChanged()
                .collect(ConvStateCollector(this@MainVoiceChatV2Activity))
        }
        lifecycleScope.launch(coroutineExceptionHandler) {
            controllerStateFlow.map { it.convState }
                .collect { convState ->
                    updateViewEnabled(convState, binding.ivUploadContainer)
                }
        }
        lifecycleScope.launch(coroutineExceptionHandler) {
            voiceChatStateFlow.map { it }
                .distinctUntilChanged()
                .collect {
                    initSubSceneView()
                }
        }
    }

    /**
     * The mic button is disabled while the conversation is Idle or in Error. Its selected state
     * means muted.
     */
    internal fun updateMicView(controllerState: VoiceChatControllerState) {
        val convState = controllerState.convState
        updateViewEnabled(convState, binding.ivMicContainer)

        val muteBool = controllerState.isMute
        binding.ivMic.isSelected = muteBool
    }



    /**
     * The debug panel shows only when developer mode is on and the voice chat debug panel option
     * is also enabled.
     */
    private fun initDebugPanel() {
        binding.svDebugPanel.setVisibility(
            if (DeveloperUtil.enable() && DevelopModeConfig.isEnableVoiceChatDebugPanel) View.VISIBLE
            else View.GONE
        )
    }

    /**
     * Cases are checked in order, so the first one that matches wins. An error beats an upload,
     * and an upload beats every conversation state. For example, when muted while Listening the
     * mute tip is shown, not the listening text. A state with no case keeps the current text.
     */
    internal fun updateTvMsg(
        state: MainVoiceChatState,
        controllerState: VoiceChatControllerState
    ) {
        val convState = controllerState.convState
        val fileUploadState = state.fileUploadState
        val mediaUploadState = state.mediaUploadState
        val text = when {
            convState is VoiceChatConvState.Error -> {
                when (convState.type) {
                    EnumVoiceChatErrorType.IdleTimeout -> {
                        getString(R.string.avatar_idle_time_out_tips)
                    }

                    EnumVoiceChatErrorType.AvatarInitFailed, EnumVoiceChatErrorType.AvatarGenerateFailed -> {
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
                getString(R.string.voice_asking_for_uploaded, "文档")
            }

            mediaUploadState is MediaUploadState.Success -> {
                getString(R.string.voice_asking_for_uploaded, mediaUploadState.mediaType.typeName)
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

            else -> binding.tvMsg.text.toString()
        }
        // The fade runs only when the text really changes, so repeated emissions with the same
        // state do not restart the animation.
        if (text != binding.tvMsg.text) {
            com.aliyun.tongyi.voicechat2.uitls.VoiceChatUtils.fadeInTextView(binding.tvMsg, text)
        }
    }

    internal fun updateInterruptView(
        state: MainVoiceChatState,
        controllerState: VoiceChatControllerState
    ) {
        // The interrupt icon shows only while the assistant is responding and no file or media
        // upload is pending. INVISIBLE keeps its layout space, so the surrounding views do not
        // shift.
        val isShow = controllerState.convState == VoiceChatConvState.Responding
                && state.fileUploadState is FileUploadState.Idle
                && state.mediaUploadState is MediaUploadState.Idle
        binding.icInterrupt.setVisibility(if (isShow) View.VISIBLE else View.INVISIBLE)
    }


    internal fun updateListeningWave(
        state: MainVoiceChatState,
        controllerState: VoiceChatControllerState
    ) {
        val convState = controllerState.convState
        // Example: when Listening or Thinking with no upload, the wave is visible. When
        // Responding, Idle, Error or during an upload it is hidden. When muted the bars are reset.
        // Otherwise a stored level of 55 is passed on as 5.5, but only while Listening.
        val isVisible = convState !is VoiceChatConvState.Idle
                && convState != VoiceChatConvState.Responding
                && convState !is VoiceChatConvState.Error
                && state.fileUploadState is FileUploadState.Idle
                && state.mediaUploadState is MediaUploadState.Idle

        binding.listeningCircle.setVisibility(if (isVisible) View.VISIBLE else View.INVISIBLE)
        if (controllerState.isMute) {
            binding.listeningCircle.resetStatus()
        } else {
            if (convState == VoiceChatConvState.Listening) {
                binding.listeningCircle.onRmsChanged(micSoundLevel / 10f)
            }
        }
    }

    internal fun updateUploadIconStatus(
        state: MainVoiceChatState,
        controllerState: VoiceChatControllerState
    ) {
        // Both the container and its icon follow the same rule, so they are enabled and disabled
        // together.
        updateViewEnabled(controllerState.convState, binding.ivUploadContainer)
        updateViewEnabled(controllerState.convState, binding.ivUpload)
    }

    /**
     * Views are enabled in every conversation state except Idle and Error. Several controls share
     * this one rule.
     */
    private fun updateViewEnabled(convState: VoiceChatConvState, vararg views: View) {
        val isEnable = convState !is VoiceChatConvState.Idle
                && convState !is VoiceChatConvState.Error
        views.forEach { view ->
            view.setEnabled(isEnable)
        }
    }

    /**
     * The switch is disabled under the same Idle and Error rule. The label is the selected item's
     * title. When nothing is selected, the code is not in the current list, or the title is empty,
     * the generic choose-scene text is used.
     */
    internal fun updateSubSceneView(
        state: MainVoiceChatState,
        controllerState: VoiceChatControllerState
    ) {
        val convState = controllerState.convState
        updateViewEnabled(convState, binding.subSceneSwitch)
        val selectedItem = subSceneListData.firstOrNull { subSceneItem ->
            subSceneItem.code == state.subSceneState.selectedSubBizSceneBeanCode
        }
        binding.tvSubSceneSwitch.text = selectedItem?.title?.takeIf { it.isNotEmpty() }
            ?: getString(R.string.choice_scene)
        // 更新手机辅导的视图
        updatePhoneTutorView(state.subSceneState)
    }

    /**
     * The new mute value is the inverse of the controller's current state. After the update, a
     * click report, an AEM event and the "update_mute_value_action" broadcast each carry the mute
     * state, so components listening for that broadcast can reflect it.
     */
    private fun switchMute() {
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

        val intent = Intent("update_mute_value_action")
        intent.putExtra("is_mute", isMute)
        sendBroadcast(intent)
    }

    /**
     * Turning captions on hides the avatar and shows the caption web view, and turning them off
     * does the reverse. The page is told that subtitles are on only when captions are enabled and
     * no upload is pending.
     */
    internal fun updateCaptionSwitchView(state: MainVoiceChatState) {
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

    /**
     * The new value is computed from the current snapshot before the reducer runs, and the click
     * report uses that same value.
     */
    private fun switchSubtitleEnableStatus() {
        val newStatus = !voiceChatState.isEnableSubtitleSwitch
        updateVoiceChatState { it.copy(isEnableSubtitleSwitch = newStatus) }
        UTTrackerHelper.viewClickReporter(
            this, "Qwen-App-Page-Voice-Chat", "subtitleClk", mutableMapOf(
                "c1" to if (newStatus) "open" else "close"
            )
        )
    }

    /**
     * The JS payload encodes the subtitle button as btnState 1 (shown) or 0 (hidden).
     */
    private fun postSubtitleEvent(isShowSubtitles: Boolean) {
        val param = JSONObject()
        param["btnType"] = "subtitle"
        param["btnState"] = if (isShowSubtitles) 1 else 0
        postStickyJSEvent("TYVoiceChatEvent.onClickFuncBtn", param.toJSONString())
    }

    /**
     * The caption page is told to use the FIXED blank-area strategy. This is sent when the voice
     * page reports it is ready.
     */
    private fun notifyFEUpdateContentHeight() {
        val event = UpdateCaptionAreaEvent(BlankAreaStrategy.FIXED.id, "1.0")
        webStickyEventHelper.postJSEvent("TYVoiceChatEvent.onBlankAreaChange", gson.toJson(event))
    }

    /**
     * The mode sets every look of the switch. GENERATING and SELECT use the theme colour and
     * border, and the other modes use the neutral ones. Only GENERATING shows the loading icon and
     * rotates it. The button is hidden for NONE.
     */
    internal fun updateDigitalHumanSwitchView(
        state: MainVoiceChatState,
        controllerState: VoiceChatControllerState
    ) {
        val mode = state.digitalHumanState.calculateMode()
        val isVisible = mode != DigitalHumanMode.NONE
        binding.digitalSwitchContainer.visibility =
            if (isVisible) View.VISIBLE else View.GONE
        val backgroundRes = when (mode) {
            DigitalHumanMode.NOT_GENERATE, DigitalHumanMode.NOT_SELECT,
            DigitalHumanMode.NONE -> {
                R.drawable.bg_radius_30_stroke_half_line_border
            }

            DigitalHumanMode.GENERATING, DigitalHumanMode.SELECT -> {
                R.drawable.bg_radius_30_stroke_half_line_theme50
            }
        }
        binding.digitalSwitchContainer.background =
            ContextCompat.getDrawable(this, backgroundRes)
        updateViewEnabled(controllerState.convState, binding.digitalSwitchContainer)

        // The exposure report is sent at most once per activity instance, on the first render
        // where the switch is visible.
        if (!isReportDynamicExp && isVisible) {
            isReportDynamicExp = true
            VoiceChatUTTracker.reportVoiceCallDynamicExp(mode)
        }
        val iconRes = when (mode) {
            DigitalHumanMode.NOT_GENERATE, DigitalHumanMode.NOT_SELECT,
            DigitalHumanMode.NONE -> {
                R.drawable.ic_playcircle_line
            }

            DigitalHumanMode.GENERATING -> {
                R.drawable.ic_loading
            }

            DigitalHumanMode.SELECT -> {
                R.drawable.ic_playcircle_line
            }
        }
        binding.digitalSwitchIcon.setImageResource(iconRes)
        val iconTintColorRes = when (mode) {
            DigitalHumanMode.NOT_GENERATE, DigitalHumanMode.NOT_SELECT,
            DigitalHumanMode.NONE -> {
                R.color.text_primary
            }

            DigitalHumanMode.GENERATING, DigitalHumanMode.SELECT -> {
                R.color.text_theme
            }
        }
        binding.digitalSwitchIcon.setTintColorRes(iconTintColorRes)
        when (mode) {
            DigitalHumanMode.NOT_GENERATE, DigitalHumanMode.NOT_SELECT,
            DigitalHumanMode.SELECT, DigitalHumanMode.NONE -> {
                stopRotationAnimation(binding.digitalSwitchIcon)
            }

            DigitalHumanMode.GENERATING -> {
                startRotationAnimation(binding.digitalSwitchIcon)
            }
        }
        val textColor = when (mode) {
            DigitalHumanMode.NOT_GENERATE, DigitalHumanMode.NOT_SELECT,
            DigitalHumanMode.NONE -> {
                getColor(R.color.text_primary)
            }

            DigitalHumanMode.GENERATING, DigitalHumanMode.SELECT -> {
                getColor(R.color.text_theme)
            }
        }
        binding.digitalSwitchText.setTextColor(textColor)
    }



    /**
     * 通过数字人按钮来选中数字人
     */
    private fun onClickDigitalSwitchContainer() {
        // For NOT_GENERATE, a generate request is submitted, and the digital human is turned on
        // only if it succeeds. NOT_SELECT turns it on and SELECT turns it off. GENERATING and NONE
        // do nothing beyond the click report.
        val mode: DigitalHumanMode = voiceChatState.digitalHumanState.calculateMode()
        VoiceChatUTTracker.reportVoiceCallDynamicClick(mode)
        when (mode) {
            DigitalHumanMode.NOT_GENERATE -> {
                //数字人未生成 需要打开提交生成状态
                ioScope.launch {
                    //标记提交中
                    updateVoiceChatState {
                        // The submitting flag is set before the request, so the mode (and with it
                        // the button) can reflect the pending submission while the IO call runs.
                        it.copy(digitalHumanState = it.digitalHumanState.copy(isSubmitting = true))
                    }
                    //提交
                    val submit =
                        AssistantRepo.getHumanizationSubmit(
                            voiceChatVM.assistantBean?.helperId.atLeastEmpty()
                        )
                    //提交结果
                    updateVoiceChatState {
                        it.copy(
                            digitalHumanState = it.digitalHumanState.copy(
                                isSubmitting = false,
                                isSubmitSuccess = submit.isSuccess
                            )
                        )
                    }
                    //提交成功后打开数字人
                    if (submit.isSuccess) {
                        // This call comes from the IO coroutine. The snackbar inside
                        // userChangeSelectShowDigitalHuman is launched on lifecycleScope, so it is
                        // shown from the main dispatcher.
                        userChangeSelectShowDigitalHuman(true)
                    }
                }
            }

            DigitalHumanMode.NOT_SELECT -> {
                //数字人已生成，未点选，需要打开
                userChangeSelectShowDigitalHuman(true)
            }

            DigitalHumanMode.SELECT -> {
                //数字人已生成，已点选，需要关闭
                userChangeSelectShowDigitalHuman(false)
            }

            else -> {}
        }
    }

    /**
     * 用户变更是否显示数字人
     */
    private fun userChangeSelectShowDigitalHuman(isSelect: Boolean) {
        // The choice is stored in state and in VoiceChatSP. The controller is then restarted
        // without config cache, so the new avatar mode takes effect in a fresh session.
        updateVoiceChatState {
            it.copy(digitalHumanState = it.digitalHumanState.copy(userSelectShowDigitalHuman = isSelect))
        }
        //保存到本地
        VoiceChatSP.isUserSelectShowDigitalHuman = isSelect
        //更新状态
        startController(true,false,"用户变更数字人选择")
        lifecycleScope.launch(context = coroutineExceptionHandler) {
            KAliyunUI.showSnackBar(
                this@MainVoiceChatV2Activity,
                "动态形象已${if (isSelect) "打开" else "关闭"}",
                KAliyunUI.ToastType.SUCCESS,
                icon = 0,
                gravity = Gravity.BOTTOM
            )
        }
    }

    /**
     * 开启旋转动画
     */
    private fun startRotationAnimation(view: View) {
        // Returns early while an animation is started or running, so repeated renders in
        // GENERATING do not stack rotations. Otherwise a new one-second linear, endlessly
        // repeating 0 to 360 degree rotation replaces the field.
        if (rotationAnimation?.isStarted.atLeastFalse() ||
            rotationAnimation?.isRunning.atLeastFalse()
        ) {
            return
        }

        // 创建旋转动画
        rotationAnimation = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f).apply {
            duration = 1000 // 动画持续时间：1秒
            repeatCount = ObjectAnimator.INFINITE // 无限循环
            interpolator = LinearInterpolator() // 线性插值，保证匀速
        }

        rotationAnimation?.start()
    }

    /**
     * 停止旋转动画
     */
    private fun stopRotationAnimation(view: View) {
        // The animator is dropped and the rotation is reset to 0, so the icon does not stay tilted
        // at whatever angle it stopped.
        rotationAnimation?.cancel()
        rotationAnimation = null
        view.rotation = 0f // 重置旋转角度
    }



    /**
     * 获取屏幕的宽度
     */
    private fun getScreenWidth(): Int {
        //获取屏幕像素宽度
        return ScreenUtils.getScreenWidth(this)
    }

    //初始一下子场景列表页面
    private fun initSubSceneView() {
        // It only installs the phone tutor click handlers. It is also called on every distinct
        // state emission, and each call sets the same listeners again.
        initPhoneTutorView()
    }

    @SuppressLint("NotifyDataSetChanged")
    internal fun onClickScene(item: VoiceChatSubSceneItemBean) {
        // Any click closes the popup first. Clicking the already selected scene clears the
        // selection (code null); clicking another scene selects it. Either way the list is redrawn
        // and the session is reloaded.
        subSceneWindow?.dismiss()
        if (voiceChatState.subSceneState.selectedSubBizSceneBeanCode == item.code) {
            // 再次点击取消
            updateSelectSceneAndAvatarState(
                source = "取消子场景选择",
                subSceneCode = null
            )
            //上报埋点
            VoiceChatUTTracker.reportPageShow(
                voiceChatState.subSceneState.selectedSubBizSceneBeanCode.atLeastEmpty()
            )
        } else {
            //用户选择了新的子场景
            updateSelectSceneAndAvatarState(
                source = "用户选择子场景",
                subSceneCode = item.code
            )

            // 如果选择的是手机课辅子场景，需要弹上传提取码框
            if (voiceChatState.subSceneState.isUnderPhoneTutorSubScene) {
                // In the phone tutor sub-scene, the upload dialog opens 500 ms later without
                // interrupting, because the user must supply a question image.
                MainLooper.getInstance().postDelayed({
                    showUploadDialog(isInterrupt = false)
                }, 500)
            }

            //上报埋点
            VoiceChatUTTracker.reportSelectScene(item.code.atLeastEmpty())
            VoiceChatUTTracker.reportPageShow(
                voiceChatState.subSceneState.selectedSubBizSceneBeanCode.atLeastEmpty()
            )
        }
        // 数据重载
        subSceneAdapter.notifyDataSetChanged()
        //刷新用户选择连接的服务
        convController.reloadSession("场景发生变化")
    }


    /**
     * 弹出子场景
     */
    private fun showScenePanel() {
        //没有在展示
        if (!isShowScene) {
            //没有正在冷却
            if (!waiSubScenePopupShowIntervalJob?.isActive.atLeastFalse() && !isFinishing && !isDestroyed) {
                // Both guards must pass: the popup is not already showing, and the 2 s cooldown
                // after the last dismiss has ended. The activity must also not be finishing or
                // destroyed, since a PopupWindow needs a live window.
                isShowScene = true
                // 初始化数据
                binding.ivSubSceneSwitch.setImageResource(R.drawable.ic_upsmall_line)
                // Example at 3 pixels per dp on a 1080px screen: 1080 - 120 = 960 is less than
                // 1350 (450dp), so the popup is 960px wide. On wide screens it is capped at 450dp.
                val width = min(
                    this.getScreenWidth() - 20.dp * 2,
                    450.dp
                )
                subSceneWindow = PopupWindow(
                    subSceneView,
                    width,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    isOutsideTouchable = true
                    isTouchable = true
                    elevation = 24f
                    // Dismissing the popup clears both popup fields, restores the down arrow and
                    // starts the 2 s cooldown job that showScenePanel checks.
                    setOnDismissListener {
                        subSceneWindow = null
                        isShowScene = false
                        binding.ivSubSceneSwitch.setImageResource(R.drawable.ic_downsmall_line)
                        waiSubScenePopupShowIntervalJob = mainScope.launch {
                            delay(2_000)
                        }
                    }
                }
                //获取锚点位置
                val anchorLocation = IntArray(2)
                binding.clTopTitle.getLocationOnScreen(anchorLocation)
                val anchorX = anchorLocation[0]
                val anchorY = anchorLocation[1]
                //获取锚点的宽高
                //top title 中心点，减去popwindow宽度的一半 = 最合适子布局的位置。
                val anchorWidth = binding.clTopTitle.width
                val anchorHeight = binding.clTopTitle.height
                // The popup is centred horizontally under the title bar. Example: with the title
                // at x=0, 1080px wide, and a 960px popup, showX = 0 + (1080 - 960) / 2 = 60.
                val showX = anchorX + (anchorWidth - width) / 2


                //根布局在屏幕上的位置
                val bgLocation = IntArray(2)
                binding.rootView.getLocationOnScreen(bgLocation)
                //子布局偏移
                val bgX = showX - bgLocation[0]
                val bgY = anchorY + anchorHeight - bgLocation[1]
                subSceneWindow?.showAtLocation(
                    binding.rootView,
                    Gravity.NO_GRAVITY,
                    bgX,
                    bgY
                )
                //埋点
                if (subSceneListData.isNotEmpty()) {
                    VoiceChatUTTracker.reportSwitchScenePanelShow(
                        subSceneListData.joinToString(",") {
                            it.code.atLeastEmpty()
                        }
                    )
                }
            }
        }
    }

    /**
     * 更新子场景列表
     */
    @SuppressLint("NotifyDataSetChanged")
    internal fun updateSubSceneList(list: ArrayList<VoiceChatSubSceneItemBean>?) {
        //空数据不更新
        if (list.isNullOrEmpty()) {
            // A null or empty list is ignored, so the previous sub-scenes stay shown.
            return
        }
        // 子场景列表数据
        subSceneListData.clear()
        // The list is replaced in place, and the label is refreshed, because the selected code may
        // only now match an item in the list.
        subSceneListData.addAll(list)
        subSceneAdapter.notifyDataSetChanged()
        //刷新子场景视图
        updateSubSceneView(voiceChatState, controllerState)
    }

    /**
     * 获取手机课辅子场景入参
     */
    private val phoneTutorSubSceneParams @JvmName("phoneTutorSubSceneParamsValue") get() = getPhoneTutorSubSceneParams()

    /**
     * Finds the first item whose code is the phone tutor code. It is null when the list has no
     * such item or the item carries no params.
     */
    private fun getPhoneTutorSubSceneParams(): PhoneTutorParams? {
        return subSceneListData.firstOrNull {
            it.code == EnumMainVoiceChatSubScene.PHONE_TUTORING.code
        }?.phoneTutorParams
    }


    private fun initPhoneTutorView() {
        binding.joinGroupContainer.onDebounceClick {
            // Without configured test groups the click does nothing. updatePhoneTutorView also
            // greys the button out in that case.
            val testGroup = phoneTutorSubSceneParams?.testGroups
            if (testGroup.isNullOrEmpty()) {
                return@onDebounceClick
            }
            EnterGroupBottomSheetDialog.newInstance(
                GroupGuideBean().apply {
                    title = "加入问题反馈群"
                    clickInfo = testGroup
                }
            ).show(supportFragmentManager, "EnterGroupBottomSheetDialog")
        }
        binding.joinGroupClose.onDebounceClick {
            // Closing the banner only changes the view model state. It is not persisted here, so a
            // new activity instance starts from the view model's initial value.
            updateVoiceChatState {
                it.copy(subSceneState = it.subSceneState.copy(isUserSetShowPhoneTutorJoinGroup = false))
            }
        }
    }

    /**
     * 根据主聊状态更新电话辅导视图展示
     * */
    private fun updatePhoneTutorView(subSceneState: SubSceneState) {
        binding.joinGroupContainer.apply {
            // The banner shows only in the phone tutor sub-scene and while the user has not closed
            // it.
            isVisible = subSceneState.isUnderPhoneTutorSubScene && subSceneState.isUserSetShowPhoneTutorJoinGroup
            //  配置了群名为空 则置灰按钮
            isEnabled = phoneTutorSubSceneParams?.testGroups.isNullOrEmpty().not()
        }
    }

    /**
     * 电话讲题子场景下, 展示题目解析弹窗, 并开启解析超时监听
     * */
    fun showPhoneTutorParseDialogIfNeeded() {
        // Outside the phone tutor sub-scene nothing happens. Otherwise the conversation is paused
        // for the duration of the dialog.
        if (voiceChatState.subSceneState.isUnderPhoneTutorSubScene.not()) {
            return
        }
        convController.pause("展示电话讲题题目解析弹窗")
        // If the dialog cannot be shown, the field stays null, so the timeout below finds nothing
        // to dismiss, and no dismiss call will resume the paused controller.
        val dialog = PhoneTutorImageParsingDialog.show(this).getOrNull()
        phoneTutorParsingDialog = dialog
        // 弹窗展示后, 开启超时监听逻辑, 监听图片解析超时情况
        waitParsingJob = mainScope.launch {
            //  图片解析的超时时间 40 秒
            delay(1000 * 40)
            // 若当前弹窗还存在, 说明还没接收到图片解析成功事件Playload/未解析到图片的事件Playload, 此时认为图片解析超时了,
            // dismiss弹框, 给出toast提示
            logD("showPhoneTutorParseDialogIfNeeded: 图片解析超时, phoneTutorParsingDialog=$phoneTutorParsingDialog")
            if (phoneTutorParsingDialog != null) {
                KAliyunUI.showSnackBar(
                    this@MainVoiceChatV2Activity,
                    "题目解析超时",
                    KAliyunUI.ToastType.EXCEPTION,
                    false,
                    0
                )
                dismissPhoneTutorParseDialog("图片解析超时")
                VoiceChatUTTracker.reportPhoneTutorUploadTimeout()
            }
        }
    }

    /**
     * 关闭题目解析弹窗, 取消超时监听并恢复会话
     * */
    fun dismissPhoneTutorParseDialog(source: String) {
        // Returns early when no dialog is pending. The controller is therefore resumed only once
        // per pause started in showPhoneTutorParseDialogIfNeeded, no matter how many success,
        // failure or timeout paths call this.
        if (voiceChatState.subSceneState.isUnderPhoneTutorSubScene.not()) {
            return
        }
        if (phoneTutorParsingDialog == null) {
            return
        }
        logD("dismissPhoneTutorParseDialog: 调用来源=$source")
        phoneTutorParsingDialog?.dismissOuter()
        phoneTutorParsingDialog = null
        waitParsingJob?.cancel()
        waitParsingJob = null
        convController.resume()
    }

    /**
     * True only when all three hold: the phone tutor sub-scene, a route sourceFrom of
     * "answer_polish", and the first session loop. Any later loop returns false.
     */
    fun isFromPhoneTutorClickChatCardFirstLoopSession(): Boolean {
        return voiceChatState.subSceneState.isUnderPhoneTutorSubScene &&   // 电话讲题子场景
            initParam.sourceFrom == "answer_polish" &&   // sourceFrom = answer_polish
            sessionContext.sessionLiveLoop == 1    //第一轮
    }

    /**
     * 仅在 "电话讲题子场景" , "sourceFrom=answer_polish" , "第一轮" 这个场景下, 发送电话讲题的用户输入 item
     * */
    fun sendPhoneTutorQueryOnSessionStartIfNeeded() {
        // Sends the question once the first session of a chat card entry is created, with no image
        // url.
        if (isFromPhoneTutorClickChatCardFirstLoopSession().not()) {
            return
        }
        sendPhoneTutorQueryIfNeeded(
            source = "主 Chat 卡片点击进入会话创建完成后",
            sourceFrom = initParam.sourceFrom,
            null
        )
    }

    fun sendPhoneTutorQueryIfNeeded(source: String, sourceFrom: String?, url: String?) {
        if (voiceChatState.subSceneState.isUnderPhoneTutorSubScene.not()) {
            return
        }

        logD("sendPhoneTutorQueryIfNeeded: 调用来源=$source, url=$url")

        // The text comes from the sub-scene params, or falls back to a default question when they
        // give none. The first content is the text with form data (the phone tutor form type, the
        // route sourceFrom and the context message id). The second is the image.
        val inputText = phoneTutorSubSceneParams?.inputText.ifNullOrEmpty { "帮我讲解一下这道题" }
        val contentsArray = JsonArray().apply {
            add(
                JsonObject().apply {
                    addProperty("content", inputText)
                    addProperty("contentType", "text")
                    addProperty("role", "user")
                    add("ext", JsonObject().apply {
                        add("formParam", JsonObject().apply {
                            addProperty("formType", EnumMainVoiceChatSubScene.PHONE_TUTORING.code)
                            add("selectItems", JsonObject().apply {
                                addProperty("source_from", sourceFrom)
                                addProperty("msgId", initParam.chatContextMsgId)
                            })
                        })
                    })
                }
            )

            add(
                JsonObject().apply {
                    // With a null url, Gson's addProperty stores a JSON null, so the image content
                    // is still sent, just without a url.
                    addProperty("content", url)
                    addProperty("contentType", "image")
                    addProperty("role", "user")
                }
            )
        }

        val createUserInputItemPayLoad = JsonObject().apply {
            add("contents", contentsArray)
        }
        //  先模拟 ASR 转写完成事件, 再发送 biz item 创建事件
        mockASRCompletedResponseEvent(inputText)
        convController.sendBizItemCreate(createUserInputItemPayLoad)
    }

    /**
     * 图片解析完成但未解析到题目时, 关闭解析弹窗并提示重新上传
     * */
    fun handlePhoneTutorParsingFailedIfNeeded(bizPayload: JsonObject?) {
        if (voiceChatState.subSceneState.isUnderPhoneTutorSubScene.not()) {
            return
        }

        // The payload's "extra" is a JSON string that is parsed again, and only the first entry of
        // its contents is checked. Missing fields leave status or actionCode null, so the
        // condition is false.
        val contentsArray = GsonUtil.fromJson(bizPayload?.get("extra")?.asString, JsonObject::class.java)
            ?.getAsJsonArray("contents")
        val contentsObject = contentsArray?.get(0)?.asJsonObject
        val status = contentsObject?.get("status")?.asString
        val actionCode = contentsObject?.getAsJsonObject("metadata")?.get("action_code")?.asString
        // Example: status "finished" with action_code "process_stop" means parsing ended without
        // finding a question. The dialog closes, which resumes the conversation, and the retry
        // prompt appears. Any other pair is ignored here.
        if (status == "finished" && actionCode == "process_stop") {
            dismissPhoneTutorParseDialog("图片解析完成，未解析到图片")
            showPhoneTutorRetryUploadDialog()
        }
    }

    /**
     * The conversation pauses while the dialog shows; confirm opens the upload dialog again.
     */
    private fun showPhoneTutorRetryUploadDialog() = mainScope.launch {
        // Launched on mainScope, so the dialog is shown from the main dispatcher whichever thread
        // called the parse handler.
        CommonBottomDialog.newInstance(
            this@MainVoiceChatV2Activity,
            "未解析到题目，请重新上传",
            "取消",
            "重新上传",
            PhoneTutorRetryUploadListener(this@MainVoiceChatV2Activity)
        ).show()
    }


    // Feeds a fake "ASR transcription completed" event into the conversation controller.
    private fun mockASRCompletedResponseEvent(text: String) {
        // Each mock gets two fresh UUIDs. The event is serialised with fastjson and handed to the
        // controller as if it had come from the server.
        val conversationItem = ConversationItemInputAudioTranscriptionCompleted(
            EnumVoiceChatWebRtcResponseType.CONVERSATION_ITEM_INPUT_AUDIO_TRANSCRIPTION_COMPLETED.id,
            IdUtils.createUUID(),
            IdUtils.createUUID(),
            text
        )
        convController.mockResponse(JSON.toJSONString(conversationItem))
    }

    private fun onClickDemo() {
        // The demo path closes the upload dialog and runs the normal media upload callbacks. Start
        // is followed immediately by success, with the configured demo image as both urls. The url
        // is an empty string when no params are configured.
        uploadDialog?.dismissInner()

        VoiceChatUTTracker.reportClickPhoneTutorDemo()

        val listener = voiceChatUploadListener
        val caption = "点击电话讲题示例"
        val ossType = EnumUploadMultiModelType.Image
        listener.onUploadMediaStart(caption, ossType)
        val subSceneState = getPhoneTutorSubSceneParams()
        val imageUrl = subSceneState?.imageUrl.atLeastEmpty()
        listener.onUploadMediaSuccess(caption, ossType, imageUrl, imageUrl)
    }


    private suspend fun requestPermission(): Boolean {
        return recordRequestHelper.request()
    }

    fun showUploadDialog(isInterrupt: Boolean) {
        // Only one upload dialog at a time. The field is set here and cleared by onDismiss.
        if (uploadDialog !== null) return

        uploadDialog = MainVoiceChatUploadDialog.show(
            activity = this,
            param = MainVoiceChatUploadDialogParam(
                title = if (voiceChatState.subSceneState.isUnderPhoneTutorSubScene) "上传题目"
                else "上传图片",
                items = buildSet {
                    // Every item is added, and then the demo entry is removed outside the phone
                    // tutor sub-scene. Example: in phone tutor the dialog offers demo, shot and
                    // album; elsewhere only shot and album.
                    add(SelectItem.PHONE_TUTOR_DEMO)
                    add(SelectItem.SHOT)
                    add(SelectItem.ALBUM)
                    // The demo entry is only offered in the phone tutor sub-scene
                    if (!voiceChatState.subSceneState.isUnderPhoneTutorSubScene) {
                        remove(SelectItem.PHONE_TUTOR_DEMO)
                    }
                },
                onDismiss = {
                    uploadDialog = null
                },
                selectCallback = { item ->
                    when (item) {
                        SelectItem.PHONE_TUTOR_DEMO -> {
                            onClickDemo()
                        }

                        SelectItem.ALBUM -> {
                            tyVoiceChatFragment.trySelectGallery()
                        }

                        SelectItem.SHOT -> {
                            // The flag is set before the capture starts, so the onStop caused by
                            // the camera pauses the conversation and the next onStart resumes it.
                            isOpenCamera = true
                            tyVoiceChatFragment.trySelectCapture()
                        }
                    }

                    VoiceChatUTTracker.reportClickUploadItem(
                        voiceChatState.subSceneState.selectedSubBizSceneBeanCode.atLeastEmpty(),
                        item
                    )
                },
            )
        ).getOrNull()
        VoiceChatUTTracker.reportUploadDialogShow(
            voiceChatState.subSceneState.selectedSubBizSceneBeanCode.atLeastEmpty(),
        )
        // The upload icon passes true so the assistant stops speaking. The automatic open after
        // choosing the phone tutor scene passes false.
        if (isInterrupt) {
            convController.interrupt("点击上传 icon")
        }
    }

    fun updateUploadFileView(voiceChatState: MainVoiceChatState) {
        val uploadState = voiceChatState.fileUploadState
        // The card is hidden only in Idle. The file name and icon come from the Uploading or
        // Success bean; any other state keeps the previous texts.
        binding.uploadedFile.rootView.isVisible = when (uploadState) {
            is FileUploadState.Idle -> false
            else -> true
        }
        val isLoading = uploadState is FileUploadState.Uploading
        val fileBean = (uploadState as? FileUploadState.Uploading)?.fileBean
            ?: (uploadState as? FileUploadState.Success)?.fileBean
        if (fileBean !== null) {
            binding.uploadedFile.tvFileName.text = fileBean.name
            binding.uploadedFile.ivFile.setImageResource(FileTypeUtil.getFileDrawableRes(fileBean.type))
        }
        binding.uploadedFile.temp.isVisible = isLoading
        binding.uploadedFile.fileLoadingView.run {
            when (isLoading) {
                true -> startAnimation()
                else -> stopAnimation()
            }
            isVisible = isLoading
        }
        // Example on success: the upper-case file type, a space and the readable size, such as
        // "PDF 1 MB". A null size counts as 0 bytes. No state text is shown in the other
        // non-uploading states.
        binding.uploadedFile.tvState.text = when {
            isLoading -> this@MainVoiceChatV2Activity.getString(com.aliyun.tongyi.R.string.conversation_file_state_uploading)
            uploadState is FileUploadState.Success -> buildString {
                append(FileTypeUtil.getFileTypeUpperCase(uploadState.fileBean.type))
                append(' ')
                append(SizeUtils.byteCountToDisplaySize(uploadState.fileBean.size?.toLong() ?: 0L))
            }

            else -> ""
        }
    }


    /**
     * The member extension below compiles to the same JVM signature, mediaType(FileBean). The
     * JvmName gives this wrapper a different JVM name so the two do not clash.
     */
    @JvmName("mediaTypeOf")
    fun mediaType(fileBean: FileBean) = fileBean.mediaType()

    /**
     * Video is checked before image, so a bean that matches both counts as a video. A bean that
     * matches neither is Unknown.
     */
    fun FileBean.mediaType() = when {
        isVideo -> EnumUploadMultiModelType.Video
        isImage -> EnumUploadMultiModelType.Image
        else -> EnumUploadMultiModelType.Unknown
    }

    /**
     * Resets the upload state to Idle and tells the fragment to close its file understanding. The
     * media version does the same for media.
     */
    fun cancelUploadFile(reason: String) {
        updateVoiceChatState { it.copy(fileUploadState = FileUploadState.Idle) }
        tyVoiceChatFragment.closeFileUnderstand()
    }

    fun cancelUploadMedia(reason: String) {
        updateVoiceChatState { it.copy(mediaUploadState = MediaUploadState.Idle) }
        tyVoiceChatFragment.closeMediaUnderstand()
    }

    fun loadPicture(uri: Uri?) {
        logD("loadPicture: $uri")
        // Glide must not start a load for an activity that is finishing or destroyed.
        if (isFinishing || isDestroyed) {
            return
        }

        // The preview size is three quarters of 100dp. Example at 3 pixels per dp: 300px gives 225
        // x 225px, centre-cropped with 4dp rounded corners. Memory and disk caches are skipped, so
        // every call decodes the uri again.
        val width = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            100f,
            resources.displayMetrics
        )
        Glide.with(this)
            .load(uri)
            .placeholder(com.aliyun.tongyi.R.color.c_e2e2f0)
            .error(com.aliyun.tongyi.R.color.c_e2e2f0)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .override((width / 4 * 3).toInt(), (width / 4 * 3).toInt())
            .apply(
                RequestOptions().transform(
                    MultiTransformation(
                        CenterCrop(),
                        RoundedCorners(
                            DPUtil.dip2px(4f)
                        )
                    )
                )
            )
            .into(binding.uploadedMedia.reviewPicture)
    }

    fun updateUploadMediaView(voiceChatState: MainVoiceChatState) {
        val uploadState = voiceChatState.mediaUploadState
        val isLoading = uploadState is MediaUploadState.Uploading
        val mediaType = (uploadState as? MediaUploadState.Uploading)?.mediaType
            ?: (uploadState as? MediaUploadState.Success)?.mediaType
        // The media card is hidden in the phone tutor sub-scene even during an upload, since that
        // flow shows the parsing dialog instead. Elsewhere it shows whenever the state is not
        // Idle.
        binding.uploadedMedia.root.isVisible = when {
            voiceChatState.subSceneState.isUnderPhoneTutorSubScene -> false
            uploadState != MediaUploadState.Idle -> true
            else -> false
        }
        binding.uploadedMedia.ivLoading.run {
            when (isLoading) {
                true -> startAnimation()
                else -> stopAnimation()
            }
            isVisible = isLoading
        }
        // The play icon appears only for a video upload that has succeeded. The shadow appears for
        // a video both while uploading and after success.
        binding.uploadedMedia.ivPlayIcon.run {
            isVisible = when (uploadState) {
                is MediaUploadState.Success -> when (uploadState.mediaType) {
                    EnumUploadMultiModelType.Video -> true
                    else -> false
                }

                else -> false
            }
        }
        binding.uploadedMedia.shadowV.isVisible = when (mediaType) {
            EnumUploadMultiModelType.Video -> true
            else -> false
        }
    }



    /**
     * 启动前台服务
     */
    fun startVoiceChatService() {
        // The flag is set before the launch, so a second call made before the coroutine runs is
        // already ignored.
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
        // The intent carries the avatar url (null without config), a display name, the page name
        // and the current mute state, so the notification's mic icon starts out right.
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
        // The stopService(intent) call inside resolves to Context.stopService(Intent), not to this
        // no-argument method. It runs only if the service was started here.
        if (!isServiceStarted) return
        isServiceStarted = false
        val intent = Intent(this@MainVoiceChatV2Activity, VoiceChatForegroundService::class.java)
        stopService(intent)
    }

    /** ------------------------ H5交互事件 -------------------------- **/
    fun postStickyJSEvent(eventName: String, eventData: String) {
        // Events go through the sticky helper, which delivers them to the caption web view.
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
            // For the "official_new" character the global ball background is tried first. A
            // missing or empty value falls back to the state's avatar url, and when both are empty
            // no image is loaded and the view keeps its old image.
            val pageType =
                sessionContext.voiceChatConfig?.global?.userConfig?.characterConfig?.code
            var imageUrl = if (pageType == "official_new") {
                sessionContext.voiceChatConfig?.global?.ballBackground
            } else {
                null
            }
            if (imageUrl.isNullOrEmpty()) {
                imageUrl = state.avatarImageUrl
            }


            if (imageUrl.isNullOrEmpty().not()) {
                Glide.with(this@MainVoiceChatV2Activity).load(imageUrl)
                    .into(binding.avatarImage)
            }
        }
        // 新样式下，图片的容器背景透明（黑色球）
        val pageType =
            sessionContext.voiceChatConfig?.global?.userConfig?.characterConfig?.code
        // The same check removes the avatar container background for "official_new"; other
        // characters get the default avatar drawable.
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
        // Only the surface container's visibility is set here; drawing the digital human is left
        // to other code.
        binding.surfaceViewContainer.visibility = if (showDigitalHuman) View.VISIBLE else View.GONE

    }

    /**
     * 获取头像图片URL
     */
    fun getAvatarImageUrl(voiceChatConfig: VoiceChatConfig?): String? {
        // Returns null without config, so the notification intent then carries a null image url.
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

            if (characterConfig.value.length > 0 && characterConfig.value.startsWith("http")) {
                return characterConfig.value
            }
            if (characterConfig.avatarUrl.length > 0 && characterConfig.avatarUrl.startsWith("http")) {
                return characterConfig.avatarUrl
            }
        }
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
        // Levels that arrive while not Listening are dropped, so the stored level is always one
        // from a listening period.
        if (!isRecording) {
            return
        }

        micSoundLevel = level

        // 立即应用音量到声纹显示（无论是否静音）
        runOnUiThread {
            updateListeningWave(voiceChatState, controllerState)
        }
    }


    fun logD(msg: String) {
        // Every line carries the current thread's name, which helps tell main-thread calls from
        // callback threads.
        TLogger.debug("MainVoiceChatV2Activity", "🟢 ${Thread.currentThread()}  $msg")
    }

    fun logE(msg: String) {
        TLogger.error("MainVoiceChatV2Activity", "🔴 ${Thread.currentThread()}  $msg")
        // Errors are also passed to the voice chat exception monitor, not only logged.
        VoiceChatExceptionMonitor.report(msg)

    }

    fun startController(
        isRestart: Boolean,
        isEnableConfigCache: Boolean,
        restartSource: String
    ) {
        // Assistant info is requested again on every start and restart.
        // onClickDigitalSwitchContainer reads the assistant bean's helper id from it.
        voiceChatVM.requestAssistantInfo()

        // The first start in onCreate uses start with the config cache allowed. Sub-scene changes
        // and the digital human toggle use restart with a source label and the cache off.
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
        // The first recorded ConversationActivity is used. Without one, without a main chat
        // fragment, or while that fragment is generating a long task, the result is a pair of
        // nulls.
        val activity =
            ActivityRecordManager.getAllActivities().firstOrNull { it is ConversationActivity }
                ?: return null to null // 没找到直接返回
        return when (activity) {
            is ConversationActivity -> {
                val fragment: TYMainChatFragment? = activity.getMainChatFragment()
                if (fragment == null) {
                    return null to null
                }
                if (fragment.isLongTaskGenerating()) {
                    return null to null
                } else {
                    fragment.getCurrentSessionId() to fragment.getLastValidMsgId()
                }

            }

            else -> null to null
        }
    }

    /**
     * 子场景切换到数字人模式时：显示（true）或去掉（false）数字人容器，数字人首帧到来前它显示加载背景。
     */
    private fun showHybridContentLoading(isShow: Boolean) {
        // Called from the sub-scene switch callback: true for digital human mode and false for
        // voice mode.
        binding.surfaceViewContainer.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * 数字人加载中：头像位置先显示当前子场景配置的加载背景图（没有配置时不变）。
     */
    private fun showHybridContainerLoading() {
        val loadingBackground = voiceChatState.configState.loadingBackgroundImg
        // Nothing happens when the sub-scene has no loading image, or when the activity is
        // finishing or destroyed, so the previous avatar image stays.
        if (loadingBackground.isNullOrEmpty() || isFinishing || isDestroyed) return
        Glide.with(this).load(loadingBackground).into(binding.avatarImage)
    }

    /**
     * 加载提示：加载中显示“连接中”，加载失败显示网络错误提示，都不是时隐藏。
     */
    private fun setContentViewLoading(isLoading: Boolean, isLoadingError: Boolean) {
        // The error text wins over the connecting text. When both flags are false the tip is
        // cleared and hidden.
        binding.tvMsgTip.text = when {
            isLoadingError -> getString(R.string.network_error_please_close_retry)
            isLoading -> getString(R.string.voice_connecting)
            else -> ""
        }
        binding.tvMsgTip.isVisible = isLoading || isLoadingError
    }

    /**
     * 切到数字人模式：新会话不带主对话的最后一条消息。
     */
    private fun resetLastChatMsgWhenSwitchDHMode() {
        // Runs before the restart that follows a switch to digital human mode.
        sessionContext.updateLastMsgId(null, "切换数字人模式")
    }

    /**
     * 切回语音模式：数字人首帧状态清掉，头像回到图片。
     */
    private fun resetWhenSwitchVoiceMode() {
        // Only the first-frame flag is cleared here; the avatar mode derived from the state then
        // falls back as the avatar collector decides.
        updateVoiceChatState {
            it.copy(avatarState = it.avatarState.copy(isReceivedFirstFrame = false))
        }
    }

    /**
     * 离开页面（如打开相机）时暂停的会话，回到页面时恢复；没有暂停过则不动。
     */
    private fun resumeChatControllerOnStart() {
        // The flag is set only by pauseChatControllerOnStop, so a plain onStart never resumes a
        // conversation that was paused elsewhere, for example by the parse dialog.
        if (!isResumeChatController) return
        isResumeChatController = false
        convController.resume()
    }

    private fun pauseChatControllerOnStop(source: String) {
        // The flag is set before pausing, so the next onStart knows to resume.
        isResumeChatController = true
        convController.pause(source)
    }

    override fun onEnterBackground() {
    }

    override fun onEnterForeground() {
    }

    /**
     * Left empty, because observation is set up in initObserver after the permission is granted.
     */
    override fun observeData() {
    }

    companion object {
        private const val TAG = "MainVoiceChatV2Activity"

        /** Opens the main voice call with the route's parameters (sub-scene, source, context message, theme). */
        fun launchVoiceChat(activity: android.app.Activity, initParam: MainVoiceChatInitParam) {
            val intent = android.content.Intent(activity, MainVoiceChatV2Activity::class.java)
            // The init parameter is put into the intent's extras as a bundle, which initParam
            // reads back on creation.
            intent.putExtras(com.aliyun.tongyi.voicechatv1.mainchat.voice.router.VoiceChatRouterUtil.paramToBundle(initParam))
            activity.startActivity(intent)
        }
    }
}
