/*
 * Runs the oral practice voice chat screen. It reads agent data from the intent, builds the views
 * and a PHA web page fragment, asks for microphone permission and then starts a voice chat
 * controller whose state flow drives the tips, toolbar, wave bar and background. Web page events
 * arrive through onMessageEvent, and only those from this page's web view are handled; they play
 * or stop speech, report that the page is ready, or send business messages to the controller.
 * Outgoing page events all go through postStickyJSEvent. The controller and its helpers are lazy,
 * so onCreate must run initData before initView and processLogic touch them.
 */
package com.aliyun.tongyi.oralpractice

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.taobao.windvane.webview.IWVWebView
import android.text.TextUtils
import android.util.Size
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.R
import com.aliyun.tongyi.WebStickyEventHelper
import com.aliyun.tongyi.base.TYBaseVMActivity
import com.aliyun.tongyi.beans.MsgBeanV2
import com.aliyun.tongyi.browser.TYWebView
import com.aliyun.tongyi.browser.WVMessageEvent
import com.aliyun.tongyi.browser.handler.biz.chat.StopSpeechParam
import com.aliyun.tongyi.browser.pha.TYPHAFragment
import com.aliyun.tongyi.browser.webview.TYPHAWVUCWebView
import com.aliyun.tongyi.databinding.ActivityOralPracticeBinding
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.GsonUtil
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.StatusBarTool
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.ThreadPoolUtil
import com.aliyun.tongyi.network.URLConst
import com.aliyun.tongyi.network.utils.NetworkUtil
import com.aliyun.tongyi.oralpractice.dialog.OralPracticeCloseDialog
import com.aliyun.tongyi.oralpractice.tracer.OralPracticeMainTracer
import com.aliyun.tongyi.setting.debug.DevelopModeConfig
import com.aliyun.tongyi.tts.broadcast.VoiceAudioListener
import com.aliyun.tongyi.tts.broadcast.VoiceBroadcastUtils
import com.aliyun.tongyi.tts.enums.EnumChatTTSPlaySource
import com.aliyun.tongyi.tts.enums.EnumChatTTSStopSource
import com.aliyun.tongyi.uikit.drawable.MultiColorGradientDrawable
import com.aliyun.tongyi.uikit.permission.IPermissionRequestCallback
import com.aliyun.tongyi.uikit.permission.PermissionHelper
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.utils.DeveloperUtil
import com.aliyun.tongyi.voicechat.bean.Global
import com.aliyun.tongyi.voicechat.bean.Interaction
import com.aliyun.tongyi.voicechat.bean.StatusText
import com.aliyun.tongyi.voicechat.bean.VoiceChatConfig
import com.aliyun.tongyi.voicechat.utils.FetchConfigParam
import com.aliyun.tongyi.voicechatv1.bean.VoiceChatSessionContext
import com.aliyun.tongyi.voicechatv1.controller.IVoiceChatController
import com.aliyun.tongyi.voicechatv1.controller.VoiceChatControllerCreator
import com.aliyun.tongyi.voicechatv1.controller.VoiceChatControllerParam
import com.aliyun.tongyi.voicechatv1.controller.VoiceChatControllerState
import com.aliyun.tongyi.voicechatv1.controller.caption.EnumVoiceChatCaptionEventType
import com.aliyun.tongyi.voicechatv1.controller.caption.VoiceChatCaptionEvent
import com.aliyun.tongyi.voicechatv1.controller.external.config.ChatRemoteVideoConfig
import com.aliyun.tongyi.voicechatv1.controller.external.config.ChatVideoConfig
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatErrorType
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState
import com.aliyun.ut.tracker.SPM
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bumptech.glide.Glide
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ut.mini.UTAnalytics
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import okhttp3.sse.EventSourceListener
import org.greenrobot.eventbus.EventBus

/**
 * The spm value here is repeated by hand in onResume's page properties and as the prefix of every
 * click report in this class, so a change must be made in all of these places.
 */
@SPM(page = "kouyu_chat", value = "5176.kouyu_chat.0.0")
@Route(path = "/app/oralPractice")
class OralPracticeActivity : TYBaseVMActivity<ActivityOralPracticeBinding, OralPracticeViewModel>() {
    companion object {
        private const val TAG = "OralPracticeActivity"

        private const val MAX_WAIT_TIME = 8
    }

    /**
     * Set only in initData. The controller factory reads it, so touching the controller before
     * initData has run throws UninitializedPropertyAccessException.
     */
    private lateinit var agentType: String
    /**
     * It is an empty string when the intent has no agentId extra. The page URL, the controller
     * parameters and the translation fragment all use it.
     */
    internal lateinit var agentId: String

    /**
     * Comes from the backPage extra and defaults to agentList when that extra is absent.
     */
    private lateinit var pageFrom: String

    /**
     * Created on first access, which happens when onCreate calls the helper's onCreate before
     * anything else. onDestroy later calls into the same instance.
     */
    private val webStickyEventHelperDelegate = lazy { WebStickyEventHelperFactory.invoke() }
    private val webStickyEventHelper: WebStickyEventHelper
        get() = webStickyEventHelperDelegate.value

    /**
     * Both the conversation host and the callback are given this activity and are created lazily,
     * when the controller factory first reads them.
     */
    private val controllerConvHostDelegate = lazy { ControllerConvHost(this) }
    private val controllerConvHost: ControllerConvHost
        get() = controllerConvHostDelegate.value

    private val convCallbackDelegate = lazy { OralPracticeConvCallback(this) }
    private val convCallback: OralPracticeConvCallback
        get() = convCallbackDelegate.value

    /**
     * Reads the lateinit agentId and agentType, so the controller must not be touched before
     * initData has run; an empty agentType falls back to "TOOL_CHAT" here as well. The remote
     * video's first frame puts its surface on screen, and each frame fits that surface to its size.
     */
    private val convControllerDelegate = lazy {
        // FetchConfigParam always asks for the video_chat scene for this screen, whatever agent
        // type is passed.
        VoiceChatControllerCreator.create(
            VoiceChatControllerParam(
                activity = this,
                convHost = controllerConvHost,
                callback = convCallback,
                queryConfigParam = FetchConfigParam(
                    this.agentId,
                    this.agentType.ifEmpty { "TOOL_CHAT" },
                    "video_chat",
                ),
                null,
                null,
                OralPracticeModelProvider,
                "",
                agentId = this.agentId,
                videoConfig = ChatVideoConfig(
                    remoteConfig = ChatRemoteVideoConfig(
                        isEnableRemoteVideo = true,
                        onRemoteVideoFirstFrameReceived = OralPracticeSurfaceAttacher(this),
                        onRemoteVideoFrame = RemoteVideoFrameHandler(this),
                    )
                )
            )
        )
    }
    /**
     * Every controller call in this class goes through this getter. The first access in the
     * onCreate path is processLogic's state flow collection, since the init steps before it only
     * register listeners that use the controller.
     */
    private val convController: IVoiceChatController
        get() = convControllerDelegate.value
    private val controllerStateFlow: StateFlow<VoiceChatControllerState>
        get() = convController.stateFlow
    /**
     * A snapshot of the flow's current value, read again on each access. Code that reads it twice
     * can therefore see two different states.
     */
    internal val controllerState: VoiceChatControllerState
        get() = controllerStateFlow.value
    internal val sessionContext: VoiceChatSessionContext
        get() = convController.sessionContext

    /**
     * Once phaFragment is set, the view comes from the PHA app controller's top page and is cast
     * to TYPHAWVUCWebView. A missing controller, a missing page or any other view type gives null.
     * _webView is used only while phaFragment is null.
     */
    private val webView: IWVWebView?
        get() = if (null == phaFragment) _webView else ((phaFragment!!.appController?.topPageView)?.view as? TYPHAWVUCWebView)
    private var _webView: TYWebView? = null
    private var phaFragment: TYPHAFragment? = null

    /**
     * Filled by configInteraction from the remote config. While it is null, updateTips falls back
     * to string resources and the close dialog is given a null text.
     */
    private var tipsConfig: StatusText? = null
    /**
     * Set while the translation panel is shown. The show, hide and back-press paths treat the
     * panel as open only when this is non-null and also added.
     */
    private var translateFragment: OralPracticeTranslateFragment? = null

    /**
     * Records the last choice made with the mute button. The UI itself reads the controller's
     * isMute.
     */
    private var isUserMute = false

    internal var lastControllerState: VoiceChatConvState? = null
    internal var isFirstMessageShow = true
    /**
     * Holds the latest microphone level stored by renderOnRecordSoundLevel. updateListeningWave
     * divides it by 10, so a level of 35 reaches the wave bar as 3.5.
     */
    private var micSoundLevel: Int = 0
    internal var frameSize: Size? = null

    internal var tracer: OralPracticeMainTracer = OralPracticeMainTracer()

    /**
     * The order of these steps matters. initData fills the lateinit fields that initView and the
     * controller read. processLogic then starts tracing, state collection and the permission flow,
     * which is what finally starts the controller.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The helper is told about creation first, and onDestroy makes the matching teardown call.
        webStickyEventHelper.onCreate()

        TLogger.debug(TAG, "onCreate")

        initData()

        initView()

        processLogic()
    }

    /**
     * The guard is needed because onStart runs again after every onStop, while only onDestroy
     * unregisters. EventBus throws if the same subscriber is registered twice.
     */
    override fun onStart() {
        super.onStart()

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onResume() {
        super.onResume()

        // The same spm value as the class annotation is pushed on every resume, along with a fixed
        // ev_ct property.
        UTAnalytics.getInstance().defaultTracker.updatePageProperties(
            this,
            mapOf(
                "spm" to "5176.kouyu_chat.0.0",
                "ev_ct" to "tongyi"
            )
        )
    }

    /**
     * The interrupt event is acted on whatever its sender. It is checked before the web view match
     * that handleWebEvent applies to its own cases.
     */
    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)

        if (event.type == "event_voice_chat_interrupt") {
            interruptController("H5 打断")
        }

        handleWebEvent(event)
    }

    /**
     * Events whose web view does not match this page are dropped without calling their callback.
     * Of the handled cases, only playSpeech and stopSpeech answer through event.callback.
     */
    private fun handleWebEvent(event: MessageEvent) {
        if (!chatEventMatch(event)) return

        when (event.type) {
            "playSpeech" -> {
                // A parse failure sends the exception text back through the callback and stops. A
                // null parse result also stops, but without any callback.
                val speechJson: JSONObject? = try {
                    JSON.parseObject(event.data)
                } catch (err: Exception) {
                    val message: String = err.toString()
                    event.callback.onCallback(false, message)
                    null
                }
                if (speechJson == null) {
                    return
                }

                // While the clip plays the controller is paused. When the clip ends the controller
                // resumes and the page is told which messageId stopped. Both hooks do nothing once
                // the activity is destroyed.
                playTts(speechJson, null, object : VoiceAudioListener {
                    override fun playStart() {
                        if (this@OralPracticeActivity.isDestroyed) {
                            return
                        }

                        pauseController("H5 语音播报")
                    }

                    override fun playEnd() {
                        if (this@OralPracticeActivity.isDestroyed) {
                            return
                        }

                        resumeController()
                        val msgId = speechJson.getString("messageId")
                        postOnSpeechStopJSEvent(msgId)
                    }

                })
                // Success is reported as soon as playback is requested, not when it ends.
                event.callback.onCallback(true, "")

                TLogger.debug(TAG, "event: ${event.type}")
            }

            "stopSpeech" -> {
                try {
                    // A missing or differently typed param gives a null reason to valueOfId. Any
                    // exception from that lookup or from stopping goes back through the callback
                    // as a failure.
                    val param = event.objectData as? StopSpeechParam
                    val reason = EnumChatTTSStopSource.valueOfId(param?.reason)
                    stopTts(reason)
                    event.callback.onCallback(true, "")
                } catch (err: Exception) {
                    event.callback.onCallback(false, err.message)
                }
                TLogger.debug(TAG, "event: ${event.type}")
            }

            "message_on_voice_page_ready" -> {
                // Without a web view nothing is marked ready and no blank area is sent, but the
                // web-ready trace is still reported.
                requireWebView()?.let { webView ->
                    webStickyEventHelper.onPageReady(webView)
                    postBlankAreaChange(0.5f)
                }

                tracer.reportWebReady()

                TLogger.debug(TAG, "event: ${event.type}")
            }

            "wv_send_digital_human_message" -> {
                // A missing field becomes an empty string, except cardCode, which stays null so
                // reqBizMessage leaves it out of the item. Sending this request interrupts the
                // controller first.
                val json: JSONObject? = JSON.parseObject(event.data)
                val content = json?.getString("content") ?: ""
                val contentType = json?.getString("contentType") ?: ""
                val role = json?.getString("role") ?: ""
                val cardCode = json?.getString("cardCode")
                TLogger.debug(TAG, "onPageReady")
                reqBizMessage(content, contentType, role, cardCode)
            }
        }
    }

    /**
     * The exact web view instance is checked first. Failing that, an event from another view
     * instance showing the same URL is accepted. Anything that is not a WVMessageEvent, or any
     * event arriving while no web view exists, is rejected.
     */
    private fun chatEventMatch(event: MessageEvent): Boolean {
        val webView = requireWebView() ?: return false
        if (event !is WVMessageEvent) return false
        return webView === event.iWVWebView
                || event.iWVWebView.url == webView.url
    }

    /**
     * The controller is not released here. exit releases it before calling finish.
     */
    override fun onDestroy() {
        super.onDestroy()

        stopTts(EnumChatTTSStopSource.CLOSE_AGENT)

        tracer.stopTrace()

        webStickyEventHelper.onDestroy()

        EventBus.getDefault().unregister(this)
    }

    /**
     * An open translation panel takes the back press and closes itself. Otherwise the back press
     * follows the same pressBack path as the buttons, with its own source label.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (null != translateFragment && translateFragment!!.isAdded) {
            hideTranslateDialog()
            return
        }

        pressBack("手势返回")
    }

    /**
     * Every extra is logged through getString, so an extra that is not a String is logged as null.
     */
    private fun initData() {
        val bundle = intent.extras
        bundle?.let {
            for (key in it.keySet()) {
                TLogger.info(TAG, "initArguments key:$key -- ${it.getString(key)}")
            }
        }

        this.agentId = bundle?.getString("agentId") ?: ""
        // The value is trimmed and defaults to TOOL_CHAT only when the extra is missing. An extra
        // made only of spaces becomes empty after trimming and reaches the controller factory as
        // empty.
        this.agentType = bundle?.getString("agentType")?.trim() ?: "TOOL_CHAT"
        this.pageFrom = bundle?.getString("backPage") ?: "agentList"
    }

    private fun initView() {
        // 点击热区时打断当前对话
        binding.rootView.onDebounceClick {
            interruptController("点击热区")
        }
        // initWebViewFragment has to come after initData, because the page URL is built from
        // agentId.
        initBackground()
        initStatusBar()

        initTitleBar()
        initWebViewFragment()
        initToolbar()

        initDebugPanel()
    }

    private fun initBackground() {
        // Both gradients share the stop ratios 0, 0.24, 0.36 and 1. The first color in each has an
        // alpha of 00, so both layers start fully transparent at the first stop.
        val backgroundBg = MultiColorGradientDrawable(
            colors = intArrayOf(
                Color.parseColor("#00885F5E"),
                Color.parseColor("#b3885F5E"),
                Color.parseColor("#885F5E"),
                Color.parseColor("#885F5E"),
            ),
            ratios = floatArrayOf(
                0f,
                0.24f,
                0.36f,
                1f
            ),
        )
        val backgroundFg = MultiColorGradientDrawable(
            colors = intArrayOf(
                Color.parseColor("#00000000"),
                Color.parseColor("#59000000"),
                Color.parseColor("#80000000"),
                Color.parseColor("#cc000000"),
            ),
            ratios = floatArrayOf(
                0f,
                0.24f,
                0.36f,
                1f
            ),
        )
        // The two masks are set on separate views, so the foreground shading lies over the colored
        // background.
        binding.viewMaskBottomBg.background = backgroundBg
        binding.viewMaskBottomFg.background = backgroundFg
    }

    /**
     * 状态栏
     *
     * 标题栏和返回按钮顶部留出状态栏高度
     */
    private fun initStatusBar() {
        StatusBarTool.initStatusBarStyle(this, true)
        binding.clTitleBar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = StatusBarTool.getStatusBarHeight(this@OralPracticeActivity)
        }
        binding.ivBack.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = StatusBarTool.getStatusBarHeight(this@OralPracticeActivity)
        }
    }

    /**
     * The close and back buttons share pressBack. A touch-down anywhere in the title bar also
     * notifies the page through postOnClickJSEvent.
     */
    private fun initTitleBar() {
        binding.ivClose.setOnClickListener {
            pressBack("按钮返回")
        }
        binding.ivBack.setOnClickListener {
            pressBack("按钮返回")
        }
        binding.clTitleBar.setDispatchCallback { event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                postOnClickJSEvent()
            }
            false
        }
    }

    /**
     * The page URL is URL_ORAL_PRACTICE plus style=oralEnglish and the agentId. For example,
     * agentId a1 adds style=oralEnglish&agentId=a1 after any query the base URL already carries.
     */
    private fun initWebViewFragment() {
        var targetUrl = Uri.parse(URLConst.URL_ORAL_PRACTICE)
            .buildUpon().appendQueryParameter("style", "oralEnglish")
            .appendQueryParameter("agentId", agentId)
            .build().toString()
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        val pageFragment = TYPHAFragment()
        val bundle = Bundle()
        bundle.putString("manifestUrl", targetUrl)
        pageFragment.arguments = bundle
        transaction.add(binding.flPhaContainer.id, pageFragment)
        // The fragment is put on the back stack. phaFragment is assigned right after commit, so
        // the webView getter switches to the PHA path even before the transaction has run.
        transaction.addToBackStack(null)
        transaction.commit()
        phaFragment = pageFragment
        TLogger.debug(TAG, "initWebViewFragment targetUrl:$targetUrl")
    }

    /**
     * Each spoken result is first shown to the page as a SPEAKING_DETAIL caption event for the
     * current session ids. It is then sent as a user text message, which interrupts the
     * controller.
     */
    private fun createTranslateFragment(): OralPracticeTranslateFragment {
        val fragment = OralPracticeTranslateFragment.create(agentId)
        fragment.setOnOralPracticeListener(object : OralPracticeTranslateFragment.OnOralPracticeListener {
            override fun onMessage(speech: String) {
                val content = speech

                postStickyJSEvent(
                    "TYVoiceChatEvent.onChatEventChange",
                    GsonUtil.toJson(
                        VoiceChatCaptionEvent(
                            convController.sessionContext.sessionId,
                            convController.sessionContext.voiceChatSessionId,
                            null,
                            null,
                            EnumVoiceChatCaptionEventType.SPEAKING_DETAIL.id,
                            content,
                            true,
                            null,
                        )
                    )
                )

                reqUserMessage(speech)
            }

            override fun onClose() {
                hideTranslateDialog()
            }
        })
        return fragment
    }

    private fun initToolbar() {
        // As in the title bar, a touch-down on the toolbar notifies the page.
        binding.clToolbar.setDispatchCallback { event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                postOnClickJSEvent()
            }
            false
        }

        // The bar uses five bars with maximum heights of 8, 16, 6, 14 and 9 dp and starts playing
        // at once. updateListeningWave then controls its visibility and level.
        binding.rpvWaveBar.apply {
            setSingleColor(getColor(R.color.white))
            setBarMaxHeightsInDp(intArrayOf(8, 16, 6, 14, 9))
            setCircleRadiusInDp(2)
            setSpacingInDp(2)
            play()
        }

        binding.ivMute.onDebounceClick {
            switchMute()
        }

        // Changing topic sends a spoken_subject card request, which interrupts the current reply.
        binding.llChangeTopic.onDebounceClick {
            reqChangeTopic()
            UTTrackerHelper.viewClickReporterSpm(
                "5176.kouyu_chat.functional_area.topic",
                "kouyu_chat",
                "kouyu_chat_topic_clk"
            )
        }

        binding.ivTranslate.onDebounceClick {
            switchTranslate()
            UTTrackerHelper.viewClickReporterSpm(
                "5176.kouyu_chat.functional_area.trans",
                "kouyu_chat",
                "kouyu_chat_trans_clk"
            )
        }

        // The button is enabled only in the active states set by updateAction, so the panel cannot
        // be opened while the controller is Idle or in Error.
        binding.llChineseToEnglish.onDebounceClick {
            showTranslateDialog()
        }
    }

    private fun initDebugPanel() {
        // The panel shows only when developer mode is enabled and the voice chat debug panel flag
        // is also set.
        binding.svDebugPanel.isVisible = DeveloperUtil.enable() && DevelopModeConfig.isEnableVoiceChatDebugPanel
    }

    /**
     * Collection runs in lifecycleScope, so it is cancelled when the activity is destroyed, and
     * each state goes to ConvStateCollector. The loading overlay stays until something else
     * replaces it. The controller starts only through agreePermission.
     */
    private fun processLogic() {
        tracer.startTrace(agentId)

        lifecycleScope.launch {
            controllerStateFlow.collect(ConvStateCollector(this@OralPracticeActivity))
        }

        showLoading()

        permissionChecker()
    }

    private fun showLoading() {
        binding.scContainer.showLoading(LoadingOverlayStyle)
    }

    /**
     * The retry button shows loading again and restarts the controller instead of starting a new
     * one.
     */
    internal fun showNetworkError() {
        binding.scContainer.showNetworkError {
            it.button.setOnClickListener {
                showLoading()
                controllerReloadConfig("点击网络错误 UI")
            }
        }
    }

    /**
     * Applies the global section, which handles the loading image, and the interaction section,
     * which holds the tips texts. Either section may be null and is then skipped.
     */
    internal fun configData(config: VoiceChatConfig) {
        configGlobal(config.global)
        configInteraction(config.interaction)
    }

    internal fun setAutoInterrupted() {
        convController.updateState(AutoInterruptUpdater)
    }

    /**
     * The avatar loading image is loaded as a bitmap sized to rootView. Before layout that view's
     * size would be 0, so the load waits for the first layout change. The listener removes itself,
     * so the load happens only once.
     */
    private fun configGlobal(global: Global?) {
        val loadingUrl = global?.avatarLoadingUrl ?: ""
        if (global == null || TextUtils.isEmpty(loadingUrl)) {
            return
        }
        val view = binding.rootView
        if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
            Glide.with(this).asBitmap().load(loadingUrl).override(view.width, view.height)
                .into(BackgroundImageTarget(view, this, binding.ivBackground))
        } else {
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    view.removeOnLayoutChangeListener(this)

                    Glide.with(this@OralPracticeActivity).asBitmap().load(loadingUrl)
                        .override(view.width, view.height)
                        .into(BackgroundImageTarget(view, this@OralPracticeActivity, binding.ivBackground))
                }
            })
        }
    }

    /**
     * A null interaction leaves any earlier tipsConfig in place.
     */
    private fun configInteraction(interaction: Interaction?) {
        if (interaction == null) return
        this.tipsConfig = interaction.statusText
    }

    /**
     * Config texts take priority over string resources. In Responding the duplex text is used when
     * state.isDuplex is true. For example, a duplex state with no config text shows
     * oral_practice_responding. Error types map to the idle timeout text, the avatar unavailable
     * text or a generic network text.
     */
    internal fun updateTips(state: VoiceChatControllerState) {
        binding.tvTips.text = when (val convState = state.convState) {
            // 初始化
            is VoiceChatConvState.Idle -> getString(R.string.common_connecting)

            // 持续说话中
            is VoiceChatConvState.Listening -> tipsConfig?.dialogListening
                ?: getString(R.string.oral_practice_listening)

            // 持续思考中
            is VoiceChatConvState.Thinking -> tipsConfig?.dialogThinking
                ?: getString(R.string.oral_practice_thinking)

            // 正在响应中
            is VoiceChatConvState.Responding -> (if (state.isDuplex) tipsConfig?.dialogRespondingDuplex else tipsConfig?.dialogResponding)
                ?: getString(R.string.oral_practice_responding)

            // 出错
            is VoiceChatConvState.Error -> when (convState.type) {
                EnumVoiceChatErrorType.IdleTimeout -> getString(R.string.avatar_idle_time_out_tips)
                EnumVoiceChatErrorType.AvatarInitFailed,
                EnumVoiceChatErrorType.AvatarGenerateFailed -> getString(R.string.avatar_machine_no_available)

                else -> getString(R.string.oral_practice_network_error)
            }
        }

        // The error icon shows only in Error. The action row is hidden and the loading view is
        // shown only in Idle.
        binding.ivTips.isVisible = state.convState is VoiceChatConvState.Error
        binding.llAction.isInvisible = state.convState is VoiceChatConvState.Idle
        binding.dlvChatLoading.isVisible = state.convState is VoiceChatConvState.Idle
    }

    /**
     * Idle and Error disable all four controls and dim the row to 0.3. The three active states
     * enable them at full alpha. In every state the mute icon's selected flag follows the
     * controller's isMute.
     */
    internal fun updateAction(state: VoiceChatControllerState) {
        when (state.convState) {
            // 初始化
            is VoiceChatConvState.Idle,
            is VoiceChatConvState.Error,
                -> {
                binding.ivMute.isEnabled = false
                binding.llChangeTopic.isEnabled = false
                binding.llChineseToEnglish.isEnabled = false
                binding.ivTranslate.isEnabled = false
                binding.llAction.alpha = 0.3f
            }
            // 持续说话中
            is VoiceChatConvState.Listening,
            // 持续思考中
            is VoiceChatConvState.Thinking,
            // 正在响应中
            is VoiceChatConvState.Responding,
                -> {
                binding.ivMute.isEnabled = true
                binding.llChangeTopic.isEnabled = true
                binding.llChineseToEnglish.isEnabled = true
                binding.ivTranslate.isEnabled = true
                binding.llAction.alpha = 1f
            }
        }
        binding.ivMute.isSelected = state.isMute
    }

    /**
     * The bar is hidden in Idle, Responding and Error, so it is visible only in Listening and
     * Thinking. When muted it is reset. Otherwise it moves only in Listening, using the stored
     * level over 10; for example, 40 gives 4.0.
     */
    internal fun updateListeningWave(state: VoiceChatControllerState) {
        val convState = state.convState
        binding.rpvWaveBar.isInvisible = convState is VoiceChatConvState.Idle
                || convState == VoiceChatConvState.Responding
                || convState is VoiceChatConvState.Error

        // 更新录音状态
        if (state.isMute) {
            binding.rpvWaveBar.resetStatus()
        } else if (convState == VoiceChatConvState.Listening) {
            binding.rpvWaveBar.onRmsChanged(this@OralPracticeActivity.micSoundLevel.toFloat() / 10F)
        }
    }

    /**
     * Only the Error state changes views here. It shows the still background and hides the video
     * surface container, and nothing in this method reverses that for other states.
     */
    internal fun updateBackground(state: VoiceChatControllerState) {
        if (state.convState is VoiceChatConvState.Error) {
            TLogger.debug(TAG, "updateBackground# error")
            binding.ivBackground.isVisible = true
            binding.flSurfaceContainer.isVisible = false
        }
    }

    /**
     * Levels that arrive outside Listening are dropped without being stored. runOnUiThread moves
     * the view update to the main thread if the caller is on another thread, and the state is read
     * again at that point.
     */
    internal fun renderOnRecordSoundLevel(level: Int) {
        if (this.controllerState.convState != VoiceChatConvState.Listening) return
        this.micSoundLevel = level

        runOnUiThread {
            updateListeningWave(this.controllerState)
        }
    }

    /**
     * A missing view is logged together with the agent id and type. The null is then passed on to
     * the caller, which skips its work.
     */
    private fun requireWebView(): IWVWebView? {
        val webView = this.webView
        if (webView == null) {
            TLogger.error(TAG, "$agentId $agentType requireWebView webview is null")
        }
        return webView
    }

    /**
     * If permission is already held, this goes straight to agreePermission. Otherwise the request
     * callback leads to agreePermission or to refusePermission, which closes the screen.
     */
    private fun permissionChecker() {
        if (isDestroyed) return
        if (PermissionHelper.hasRecordAudioPermission()) {
            agreePermission()
            return
        }
        PermissionHelper.requestRecordAudioPermission(
            this,
            object : IPermissionRequestCallback {
                override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                    agreePermission()
                }

                override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                    refusePermission()
                }
            })


    }


    /**
     * The new value is the opposite of the controller's current isMute, not of isUserMute. The
     * click report sends c1 close when muting and open when unmuting.
     */
    private fun switchMute() {
        val newStatus = !controllerState.isMute
        convController.updateState(MuteStateUpdater(newStatus))
        this@OralPracticeActivity.isUserMute = newStatus

        TLogger.debug(TAG, "switchMute# $newStatus")

        UTTrackerHelper.viewClickReporterSpm(
            "5176.kouyu_chat.functional_area.sound",
            "kouyu_chat",
            "kouyu_chat_sound_clk",
            mapOf("c1" to (if (newStatus) "close" else "open"))
        )
    }

    /**
     * The button's selected flag is the only record of this toggle. The page receives isOn with
     * the new value; for example, the first press sends isOn true and reports c1 open.
     */
    private fun switchTranslate() {
        val newStatus = !binding.ivTranslate.isSelected

        binding.ivTranslate.isSelected = newStatus

        val data = JSONObject()
        data["isOn"] = newStatus
        val dataJson = data.toString()

        postStickyJSEvent("TYVoiceChatEvent.onClickTranslateBtn", dataJson)

        TLogger.debug(TAG, "switchTranslate# $newStatus")

        UTTrackerHelper.viewClickReporterSpm(
            "5176.kouyu_chat.functional_area.text",
            "kouyu_chat",
            "kouyu_chat_text_clk",
            mapOf("c1" to (if (newStatus) "open" else "close"))
        )
    }

    /**
     * On a mobile network the user is warned first, but the controller is still started; the
     * permission result is traced afterwards.
     */
    private fun agreePermission() {
        TLogger.debug(TAG, "agreePermission")

        checkNetworkState()

        startController()

        tracer.reportPermission(true)
    }

    /**
     * The permission refusal is traced, then a toast is shown and the activity finishes, so the
     * controller is never started.
     */
    private fun refusePermission() {
        tracer.reportPermission(false)

        TLogger.debug(TAG, "refusePermission")

        KAliyunUI.showToast("暂无麦克风权限，请打开麦克风后重新进入")
        finish()
    }

    /**
     * The warning is only a snackbar and does not block anything.
     */
    private fun checkNetworkState() {
        if (NetworkUtil.isMobileNetworkUsed(this)) {
            KAliyunUI.showSnackBar(
                this,
                getString(R.string.network_no_use_wifi_notice_flow),
                KAliyunUI.ToastType.WARNING
            )
        }
    }

    /**
     * Non-empty text is spoken directly through VoiceBroadcastUtils.playText. Otherwise a
     * TtsPlayRunnable built from the messageId and sessionId runs on a worker thread. Both paths
     * use the scene_oral_practice scene and the same listeners.
     */
    private fun playTts(
        speechJson: JSONObject,
        speechEventSourceListener: EventSourceListener?,
        speechAudioListener: VoiceAudioListener
    ) {
        val ttsParam = MsgBeanV2()
        ttsParam.msgId = speechJson.getString("messageId")
        ttsParam.sessionId = speechJson.getString("sessionId")
        // This local agentId comes from the speech JSON and hides the activity's own agentId field
        // within this method.
        val agentId = speechJson.getString("agentId") ?: ""

        val speechType = speechJson.getString("speechType")

        val text = speechJson.getString("text")
        if (!text.isNullOrEmpty()) {
            VoiceBroadcastUtils.playText(
                EnumChatTTSPlaySource.CONVERSATION_SERVICE,
                text,
                speechType,
                agentId,
                "scene_oral_practice",
                speechEventSourceListener,
                speechAudioListener
            )
        } else {
            val playTts = TtsPlayRunnable(
                speechType = speechType,
                msgBeanV2 = ttsParam,
                agentId = agentId,
                scene = "scene_oral_practice",
                speechEventSourceListener = speechEventSourceListener,
                speechAudioListener = speechAudioListener
            )
            ThreadPoolUtil.runOnSubThread { playTts() }
        }
    }

    private fun stopTts(reason: EnumChatTTSStopSource) {
        VoiceBroadcastUtils.stop(reason)
    }

    private fun startController() {
        convController.start(false)
    }

    private fun controllerReloadConfig(source: String) {
        TLogger.debug(TAG, "controllerReloadConfig: source=$source")
        convController.restart(source, false)
    }

    private fun resumeController() {
        TLogger.debug(TAG, "resumeController")
        convController.resume()
    }

    private fun pauseController(source: String) {
        TLogger.debug(TAG, "pauseController# $source")
        convController.pause(source)
    }

    private fun interruptController(source: String) {
        TLogger.debug(TAG, "interruptController# $source")
        convController.interrupt(source)
    }

    private fun releaseController(source: String) {
        TLogger.debug(TAG, "releaseController# $source")
        convController.exit(source)
    }

    /**
     * Sends a user card request with empty content and the card code spoken_summary_word through
     * the business item channel, interrupting the controller first.
     */
    internal fun reqSummaryWord() {
        reqBizMessage(
            content = "",
            contentType = "card",
            role = "user",
            cardCode = "spoken_summary_word",
        )
    }

    /**
     * Unlike the other card requests, this one goes through the LLM channel.
     */
    internal fun reqSpokenAssociate() {
        reqLlmMessage(
            content = "",
            contentType = "card",
            role = "user",
            cardCode = "spoken_associate"
        )
    }

    private fun reqChangeTopic() {
        reqBizMessage(
            content = "",
            contentType = "card",
            role = "user",
            cardCode = "spoken_subject",
        )
    }

    private fun reqUserMessage(message: String) {
        reqBizMessage(
            content = message,
            contentType = "text",
            role = "user",
        )
    }

    /**
     * Builds a contents array with a single item holding content, contentType, an optional
     * cardCode and role, then sends it as a business item. For example, reqChangeTopic produces
     * contentType card, cardCode spoken_subject and role user. needInterrupt defaults to true.
     */
    private fun reqBizMessage(
        content: String,
        contentType: String,
        role: String,
        cardCode: String? = null,
        needInterrupt: Boolean = true,
    ) {
        if (needInterrupt) {
            interruptController("发送数字人请求")
        }

        val contents = JsonObject()
        val contentArr = JsonArray()
        val item = JsonObject()
        item.addProperty("content", content)
        item.addProperty("contentType", contentType)
        cardCode?.let { item.addProperty("cardCode", cardCode) }
        item.addProperty("role", role)
        contentArr.add(item)
        contents.add("contents", contentArr)

        convController.sendBizItemCreate(contents)

        tracer.reportUserReq(contentType, content, cardCode)

        TLogger.debug(
            TAG,
            "reqBizMessage: content# $content contentType# $contentType role# $role cardCode# $cardCode",
        )
    }

    /**
     * Builds the same payload shape as reqBizMessage but sends it through sendBizLLMCreate. It
     * always interrupts the controller first.
     */
    private fun reqLlmMessage(
        content: String,
        contentType: String,
        role: String,
        cardCode: String? = null,
    ) {
        interruptController("发送数字人请求")

        val contents = JsonObject()
        val contentArr = JsonArray()
        val item = JsonObject()
        item.addProperty("content", content)
        item.addProperty("contentType", contentType)
        cardCode?.let { item.addProperty("cardCode", cardCode) }
        item.addProperty("role", role)
        contentArr.add(item)
        contents.add("contents", contentArr)

        convController.sendBizLLMCreate(contents)

        tracer.reportUserReq(contentType, content, cardCode)

        TLogger.debug(
            TAG,
            "reqLlmMessage：content# $content contentType# $contentType role# $role cardCode# $cardCode",
        )
    }

    /**
     * Does nothing while a panel is added. Otherwise it stops any speech, pauses the controller
     * and tells the page that pointer events are disabled before adding the fragment.
     * hideTranslateDialog undoes each of these steps.
     */
    private fun showTranslateDialog() {
        if (null != translateFragment && translateFragment!!.isAdded) {
            return
        }

        stopTts(EnumChatTTSStopSource.ELSE)

        pauseController("开启翻译弹窗")

        postPointChangeJSEvent(false)

        val fragment = createTranslateFragment()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.fl_translate_container, fragment)
        transaction.commit()
        translateFragment = fragment
    }

    /**
     * Removes the fragment and clears the field, then resumes the controller and re-enables
     * pointer events on the page.
     */
    private fun hideTranslateDialog() {
        if (null == translateFragment || !translateFragment!!.isAdded) {
            return
        }

        translateFragment?.let { fragment ->
            val transaction = supportFragmentManager.beginTransaction()
            transaction.remove(fragment)
            transaction.commit()
        }
        translateFragment = null
        resumeController()

        postPointChangeJSEvent(true)
    }

    private fun postOnSpeechStopJSEvent(msgId: String?) {
        val data = JSONObject()
        data.put("messageId", msgId)
        val dataJson = data.toString()

        postStickyJSEvent("TYVoiceChatEvent.onSpeechStop", dataJson)
    }

    /**
     * The page receives enable with the given flag; the translation panel sends false on opening
     * and true on closing.
     */
    private fun postPointChangeJSEvent(isEnable: Boolean) {
        val data = JSONObject()
        data.put("enable", isEnable)
        val dataJson = data.toString()

        postStickyJSEvent("TYVoiceChatEvent.onPointEventChange", dataJson)
    }

    private fun postOnClickJSEvent() {
        postStickyJSEvent("TYVoiceChatEvent.onClickEvent", "")
    }

    /**
     * Always sends the fixed strategy. For example, 0.5 gives blankAreaStrategy fixed with
     * blankArea 0.5.
     */
    internal fun postBlankAreaChange(blankArea: Float) {
        val data = JSONObject()
        data["blankAreaStrategy"] = "fixed"
        data["blankArea"] = blankArea
        val dataJson = data.toJSONString()

        postStickyJSEvent("TYVoiceChatEvent.onBlankAreaChange", dataJson)
    }

    /**
     * Each post runs as a coroutine in lifecycleScope, so a post launched after the activity is
     * destroyed does not run. Passing traceable as false still posts the event but skips the
     * tracer report.
     */
    internal fun postStickyJSEvent(eventName: String, eventData: String, traceable: Boolean = true) {
        lifecycleScope.launch {
            webStickyEventHelper.postJSEvent(eventName, eventData)
            TLogger.debug(TAG, "postStickyJSEvent# $eventName:$eventData")
            if (traceable) {
                tracer.reportPostJSEvent(eventName, eventData)
            }
        }
    }

    /**
     * When the back arrow is visible the screen exits at once. Otherwise a confirm dialog with the
     * configured exit text is shown, and only confirming exits. Cancelling is reported through
     * QuitClickReporter.
     */
    private fun pressBack(source: String) {
        if (binding.ivBack.visibility == View.VISIBLE) {
            exit(source)
        } else {
            OralPracticeCloseDialog.create(tipsConfig?.dialogExit).setOnConfirmListener {
                UTTrackerHelper.viewClickReporterSpm(
                    "5176.kouyu_chat.exit_form.continue",
                    "kouyu_chat",
                    "kouyu_chat_continue_clk",
                )
                exit(source)
            }.setOnCancelListener(QuitClickReporter).show(supportFragmentManager, "oralPracticeCloseDialog")
        }
    }

    /**
     * Releases the controller with the given source label before finishing, since onDestroy only
     * stops speech and tracing.
     */
    internal fun exit(source: String) {
        releaseController(source)
        finish()
    }

    override fun observeData() {
    }
}
