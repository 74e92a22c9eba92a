/*
 * Runs a full-screen voice call with an agent. The screen is opened through launchVoiceChat with
 * intent extras and waits for microphone permission in agreePermission; only then does it validate
 * the agent extras, build the views, subscribe to state and start the conversation controller. The
 * controller's StateFlow is combined with this activity's own AgentVoiceChatState flow and passed
 * to AgentVoiceChatStateCollector. A second mapped stream of conversation states is passed to
 * AgentVoiceChatConvStateCollector. An OpenGL surface backed by CustomNativeRenderer shows the
 * agent's picture and reacts to sound levels through the renderOn methods. The mute and exit
 * buttons go through callMute and callExit, which end the call or reconnect when the conversation
 * is in an error state, and a flag keeps the foreground service from being started or stopped
 * twice.
 */
package com.aliyun.tongyi.voicechatv1.agent

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.ActivityVoicechatNewV2Binding
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.kit.utils.StatusBarTool
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.utils.TimeUtils
import com.aliyun.tongyi.kit.utils.startForegroundServiceCompat
import com.aliyun.tongyi.render.CustomGLSurfaceView
import com.aliyun.tongyi.render.CustomNativeRenderer
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.utils.DeveloperUtil
import com.aliyun.tongyi.voicechat.AbstractVoicePermissionChatActivity
import com.aliyun.tongyi.voicechat.VoiceChatExceptionMonitor
import com.aliyun.tongyi.voicechat.VoiceChatForegroundService
import com.aliyun.tongyi.voicechat.utils.FetchConfigParam
import com.aliyun.tongyi.voicechat.viewmodel.VoiceChatViewModel
import com.aliyun.tongyi.voicechat2.popwindow.CustomPopWindow
import com.aliyun.tongyi.voicechat2.uitls.BlurBitmapUtil
import com.aliyun.tongyi.voicechat2.uitls.GlideBlurTransformation
import com.aliyun.tongyi.voicechat2.uitls.VoiceChatUtils
import com.aliyun.tongyi.voicechatv1.bean.VoiceChatSessionContext
import com.aliyun.tongyi.voicechatv1.controller.IVoiceChatController
import com.aliyun.tongyi.voicechatv1.controller.VoiceChatControllerCreator
import com.aliyun.tongyi.voicechatv1.controller.VoiceChatControllerParam
import com.aliyun.tongyi.voicechatv1.controller.VoiceChatControllerState
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatErrorType
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState
import com.aliyun.tongyi.voicechatv1.enums.toConversationStateForRenderAnim
import com.aliyun.ut.tracker.SPM
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import java.nio.ByteBuffer
import java.util.LinkedHashMap
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The activity is bound to ActivityVoicechatNewV2Binding and VoiceChatViewModel through its
 * permission-handling base class, and it opens at the route path given below.
 */
@SPM(page = "Qwen-App-Page-Voice-Chat", value = "5176.28558700")
@Route(path = "/app/agent_voice_chat")
class AgentVoiceChatActivity :
    AbstractVoicePermissionChatActivity<ActivityVoicechatNewV2Binding, VoiceChatViewModel>() {

    companion object {
        const val TAG = "AgentVoiceChatActivity"
        /**
         * These extra keys are written by launchVoiceChat and read back by convController and
         * parseAndCheckAgentParam, so all three places must use the same names.
         */
        private const val INIT_PARAM_SESSION_ID = "sessionId"
        private const val INIT_PARAM_AGENT_ID = "agentId"
        private const val INIT_PARAM_AGENT_NAME = "name"
        private const val INIT_PARAM_AGENT_PROFILE_PICTURE_URL = "profilePictureUrl"
        private const val INIT_PARAM_LAST_MSG_ID = "lastMsgId"

        @JvmStatic
        fun launchVoiceChat(
            activity: Activity,
            sessionId: String?,
            lastMsgId: String?,
            param: VoiceChatAgentParam,
        ) {
            // sessionId and lastMsgId may be null and no field is checked here; the started
            // activity finishes itself in agreePermission if the agent id, name or picture URL
            // arrives null or empty.
            val intent = Intent(activity, AgentVoiceChatActivity::class.java)
            intent.putExtra(INIT_PARAM_SESSION_ID, sessionId)
            intent.putExtra(INIT_PARAM_LAST_MSG_ID, lastMsgId)
            intent.putExtra(INIT_PARAM_AGENT_ID, param.agentId)
            intent.putExtra(INIT_PARAM_AGENT_NAME, param.name)
            intent.putExtra(INIT_PARAM_AGENT_PROFILE_PICTURE_URL, param.profilePictureUrl)
            activity.startActivity(intent)
        }

    }

    /**
     * Guards startVoiceChatService and stopService so each one acts only once per transition
     * between started and stopped.
     */
    private var isServiceStarted: Boolean = false
    /**
     * Holds the latest microphone level from renderOnRecordSoundLevel, and updateListeningWave
     * reads it as level / 10, so 50 becomes 5f for the wave.
     */
    private var micSoundLevel: Int = 0
    /**
     * Holds the most recent voice-switch coroutine so that a newer selection in the pop window
     * cancels an older one that is still running.
     */
    private var updateVoiceInterruptJob: Job? = null

    /**
     * Both lifecycleScope collectors and the voice-switch job are launched with this handler, so
     * their uncaught exceptions are logged and reported through logE instead of reaching the
     * default handler.
     */
    private val coroutineExceptionHandler: CoroutineExceptionHandler by lazy {
        CoroutineExceptionHandler { _, throwable ->
            logE("coroutine exception: $throwable")
        }
    }
    /**
     * Used only by startVoiceChatService to launch the foreground-service start.
     */
    private val mainScope: CoroutineScope by lazy {
        MainScope()
    }

    /**
     * 机器人参数
     */
    var agentParam = VoiceChatAgentParam("", "", "")


    // region 状态
    private val voiceChatStateFlow: MutableStateFlow<AgentVoiceChatState> by lazy {
        // Begins from a default AgentVoiceChatState, and initObserver combines it with the
        // controller's state.
        MutableStateFlow(AgentVoiceChatState())
    }


    /**
     * Gives a snapshot of the current value, so a later call to updateVoiceChatState is not
     * reflected in a value read earlier.
     */
    private val voiceChatState: AgentVoiceChatState get() = voiceChatStateFlow.value

    /**
     * MutableStateFlow.update applies the reducer atomically and may call it again if another
     * update ran at the same time, so the reducer must be side-effect free.
     */
    @Suppress("SameParameterValue")
    private fun updateVoiceChatState(reducer: (AgentVoiceChatState) -> AgentVoiceChatState) {
        voiceChatStateFlow.update {
            reducer(it)
        }
    }
    // endregion


    // region conversation
    private val convHost by lazy { VoiceChatHostImpl(this) }
    /**
     * Passed to the controller together with convHost when convController is first created.
     */
    private val convCallback by lazy { ConvCallbackListener(this) }

    /**
     * Built on first access from the intent extras; a missing agent id becomes an empty bizId in
     * FetchConfigParam, while the raw nullable agentId is passed on separately.
     */
    val convController: IVoiceChatController by lazy {
        val sessionId = intent.getStringExtra(INIT_PARAM_SESSION_ID)
        val lastMsgId = intent.getStringExtra(INIT_PARAM_LAST_MSG_ID)
        val agentId = intent.getStringExtra(INIT_PARAM_AGENT_ID)
        VoiceChatControllerCreator.create(
            param = VoiceChatControllerParam(
                this,
                convHost,
                convCallback,
                FetchConfigParam(
                    bizId = agentId ?: "",
                    configType = "VOICE_CHAT",
                    interactionScene = "agent_chat"
                ),
                sessionId,
                lastMsgId,
                QuarkChatRealtimeModelProvider,
                "",
                agentId,
                "event_voice_chat_result_agent"
            )
        )
    }

    /**
     * Reads convController each time, so any access to the controller state also forces the
     * controller to be created.
     */
    private val controllerStateFlow: StateFlow<VoiceChatControllerState>
        get() = convController.stateFlow

    /**
     * Gives a snapshot that callMute, callExit, isMute and the render methods use to decide what
     * to do at the moment they are called.
     */
    val controllerState: VoiceChatControllerState get() = controllerStateFlow.value

    private fun isMute(): Boolean = controllerState.isMute


    /**
     * Created with an empty item list on first use; initCustomPopWindow attaches its switch
     * listener before the voice button can open it.
     */
    private val customPopWindow: CustomPopWindow by lazy {
        CustomPopWindow(this@AgentVoiceChatActivity, ArrayList(), true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The snackbar is shown only when DeveloperUtil reports developer mode.
        if (DeveloperUtil.enable()) {
            KAliyunUI.showSnackBar(this, "webrtc 链路", KAliyunUI.ToastType.SUCCESS, duration = -1)
        }
        StatusBarTool.initStatusBarStyle(this, true)
        StatusBarTool.hideNavigationBar(this)
    }

    /**
     * The first access to glsVoiceChatNew, here or in a render callback, initialises the GL
     * surface with the native renderer.
     */
    override fun onResume() {
        super.onResume()
        renderOnResume()
    }

    override fun onPause() {
        super.onPause()
        renderOnPause()
    }

    /**
     * renderOnDestroy cancels the surface animation before the native renderer is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        renderOnDestroy()
    }

    /**
     * The back gesture goes through exit instead of super, so the controller is told to exit
     * before the activity finishes.
     */
    override fun onBackPressed() {
        exit("手势返回")
    }

    fun getSessionContext(): VoiceChatSessionContext {
        return convController.sessionContext
    }

    /**
     * Handles events sent from the notification: hang-up leaves the call, and the mute switch goes
     * through callMute, which also leaves the call when the conversation is in an error state.
     */
    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        when (event.type) {
            "event_voice_chat_send_hang_up_the_call" -> {
                exit("通知栏点击返回")
            }

            "event_voice_chat_send_mic_phone_switch_mute" -> {
                callMute()
            }

        }
    }

    /**
     *  当前置条件达成，结束权限申请，执行业务
     */
    override fun agreePermission() {
        // 界面初始化
        VoiceChatUtils.setStatusBarColor(this)
        // The agent extras are parsed first because initView reads agentParam; the observers are
        // subscribed before start() is called, and a failed check finishes the activity without
        // starting the controller.
        val checkResult = parseAndCheckAgentParam()
        if (checkResult) {
            initView()
            initObserver()
            convController.start()
        } else {
            finish()
        }
    }

    /**
     * Without the permission the screen closes at once and no controller is started.
     */
    override fun refusePermission() {
        finish()
    }

    override fun observeData() {

    }

    /**
     * 检查机器人参数
     */
    private fun parseAndCheckAgentParam(): Boolean {
        // All three extras must be non-null and non-empty; for example, a name of "" makes this
        // return false and agentParam keeps its empty default.
        val agentId: String? = intent.getStringExtra(INIT_PARAM_AGENT_ID)
        val name: String? = intent.getStringExtra(INIT_PARAM_AGENT_NAME)
        val profilePictureUrl: String? = intent.getStringExtra(INIT_PARAM_AGENT_PROFILE_PICTURE_URL)
        if (!agentId.isNullOrEmpty() && !name.isNullOrEmpty() && !profilePictureUrl.isNullOrEmpty()) {
            agentParam = VoiceChatAgentParam(agentId, name, profilePictureUrl)
            return true
        }
        return false
    }


    /**
     * The title bar is set up first because it attaches the pop window's switch listener before
     * the voice button can open the window.
     */
    private fun initView() {
        initTitleBar()
        initSurfaceView()
        initToolbar()
    }

    // 顶部标题
    private fun initTitleBar() {
        binding.tvAgentName.text = agentParam.name
        initCustomPopWindow()
        binding.ivVoiceSelect.onDebounceClick {
            // The duplex flag is read at click time, so the pop window opens with the mode that is
            // current then, either "duplex" or "tap2talk".
            val isDuplex = controllerState.isDuplex
            customPopWindow.let {
                if (isDuplex) {
                    it.updateVoiceMode("duplex")
                } else {
                    it.updateVoiceMode("tap2talk")
                }
                it.show(binding.tvAgentName)
            }
            // The click is reported with the same c1 to c4 arguments that getUTArgs builds for
            // every tracking call in this class.
            UTTrackerHelper.viewClickReporter(
                this@AgentVoiceChatActivity,
                "Qwen-App-Page-Voice-Chat",
                "clkMyTimbreBtn",
                getUTArgs()
            )
        }
    }

    // 动效
    private fun initSurfaceView() {
        // The same picture URL is loaded twice: once unchanged into renderer image index 0 and
        // once blurred into index 1. Each bitmap is flipped vertically before its pixels are
        // uploaded.
        Glide.with(this)
            .asBitmap()
            .load(agentParam.profilePictureUrl)
            .placeholder(com.aliyun.tongyi.R.drawable.ic_header_default)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?,
                ) {
                    val mirroredBitmap =
                        BlurBitmapUtil.instance().flipVertically(resource)
                    // The heap buffer is sized to the bitmap's byteCount, so copyPixelsToBuffer
                    // fits exactly and array() returns the raw pixels in the bitmap's own format.
                    val buffer = ByteBuffer.allocate(mirroredBitmap.byteCount)
                    mirroredBitmap.copyPixelsToBuffer(buffer)
                    nativeRenderer.setImageDataWithIndex(
                        0,
                        1,
                        mirroredBitmap.width,
                        mirroredBitmap.height,
                        buffer.array()
                    )
                }
            })
        // This second load adds GlideBlurTransformation, and its result goes to image index 1.
        Glide.with(this)
            .asBitmap()
            .load(agentParam.profilePictureUrl)
            .placeholder(com.aliyun.tongyi.R.drawable.ic_header_default)
            .apply(RequestOptions.bitmapTransform(GlideBlurTransformation(this)))
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?,
                ) {
                    val mirroredBitmap =
                        BlurBitmapUtil.instance().flipVertically(resource)
                    val buffer = ByteBuffer.allocate(mirroredBitmap.byteCount)
                    mirroredBitmap.copyPixelsToBuffer(buffer)
                    nativeRenderer.setImageDataWithIndex(
                        1,
                        1,
                        mirroredBitmap.width,
                        mirroredBitmap.height,
                        buffer.array()
                    )
                }
            })
        // Adds the status-bar height to the existing top margin and resets the other margins to 0;
        // for example, a top margin of 20px and a status bar of 72px give 92px. Running this twice
        // would add the height twice.
        val layoutParams = binding.llAgentTime.layoutParams as RelativeLayout.LayoutParams
        layoutParams.setMargins(
            0, layoutParams.topMargin + ScreenUtils.getStatusBarHeight(this), 0, 0
        )
        val layoutParams2 = binding.llTipVoiceName.layoutParams as RelativeLayout.LayoutParams
        layoutParams2.setMargins(
            0, layoutParams2.topMargin + ScreenUtils.getStatusBarHeight(this), 0, 0
        )
    }

    private fun initToolbar() {
        // The listening wave draws white circles of 4dp radius, 4dp apart, with five bars whose
        // peak heights are the given dp values.
        binding.listeningCircle.setSingleColor(getColor(com.aliyun.tongyi.R.color.white))
        binding.listeningCircle.setBarMaxHeightsInDp(intArrayOf(16, 32, 12, 28, 18))
        binding.listeningCircle.setCircleRadiusInDp(4)
        binding.listeningCircle.setSpacingInDp(4)
        binding.listeningCircle.play()

        // Tapping the status message asks the controller to interrupt.
        binding.tvMsg.onDebounceClick {
            interrupt("点击状态显示 msg")
        }
        binding.ivMute.onDebounceClick {
            callMute()
        }
        binding.ivExit.onDebounceClick {
            callExit()
        }
    }

    /**
     * combine emits again whenever either flow changes, using the latest value of both, and both
     * collectors stop when lifecycleScope is cancelled as the activity is destroyed.
     */
    private fun initObserver() {
        // uiState Rendering
        lifecycleScope.launch(coroutineExceptionHandler) {
            combine(
                voiceChatStateFlow, controllerStateFlow, ::pairAgentVoiceChatState
            ).collect(AgentVoiceChatStateCollector(this@AgentVoiceChatActivity))
        }

        // controlerEvent to evoke rendering
        lifecycleScope.launch(coroutineExceptionHandler) {
            // This second stream is built from the controller state alone by ConvStateMappingFlow
            // and is collected separately from the combined UI state.
            ConvStateMappingFlow(controllerStateFlow)
                .collect(AgentVoiceChatConvStateCollector(this@AgentVoiceChatActivity))
        }
    }


    /**
     * Shows durationSeconds formatted by TimeUtils.secondsToClockFormat.
     */
    fun updateCallTime(controllerState: VoiceChatControllerState) {
        binding.tvAgentTime.text = TimeUtils.secondsToClockFormat(controllerState.durationSeconds)
    }

    fun updateTextTip(controllerState: VoiceChatControllerState) {
        // 文本更新
        val convState = controllerState.convState
        // Cases are checked in order: Error, then Idle, then mute, then Listening, Thinking and
        // Responding. A call that is muted while Listening therefore shows the mute tip, and any
        // other state keeps the current text.
        val expectText = when {
            // IdleTimeout and the two avatar failures have their own messages; every other error
            // type shows the network-error text.
            convState is VoiceChatConvState.Error -> when (convState.type) {
                EnumVoiceChatErrorType.IdleTimeout -> getString(
                    R.string.voice_chat_avatar_idle_time_out_tips
                )

                EnumVoiceChatErrorType.AvatarInitFailed, EnumVoiceChatErrorType.AvatarGenerateFailed -> getString(
                    R.string.avatar_machine_no_available
                )

                else -> getString(R.string.network_error_please_close_retry)
            }

            convState is VoiceChatConvState.Idle -> getString(R.string.voice_connecting)
            controllerState.isMute -> getString(R.string.voice_cancel_open_mute_tips)
            convState == VoiceChatConvState.Listening -> getString(R.string.voice_listening)
            convState == VoiceChatConvState.Thinking -> getString(R.string.voice_thinking)
            convState == VoiceChatConvState.Responding -> getString(if (controllerState.isDuplex) R.string.voice_click_to_interrupt_duplex else R.string.voice_click_to_interrupt)

            else -> binding.tvMsg.text.toString()
        }
        // The fade runs only when the text actually differs, so repeated emissions with the same
        // message do not restart the animation.
        if (expectText != binding.tvMsg.text) {
            VoiceChatUtils.fadeInTextView(
                binding.tvMsg, expectText
            )
        }

        // text tips
        binding.tvMsgTip.visibility =
            if (convState is VoiceChatConvState.Idle) View.VISIBLE else View.GONE

    }

    fun updateListeningWave(controllerState: VoiceChatControllerState) {
        // 显示录音波
        val convState = controllerState.convState
        // The wave is hidden in Idle, Responding, Thinking and Error, and shown in any other state
        // such as Listening.
        binding.listeningCircle.visibility =
            if (convState is VoiceChatConvState.Idle || convState is VoiceChatConvState.Responding || convState is VoiceChatConvState.Thinking || convState is VoiceChatConvState.Error) {
                View.GONE
            } else {
                View.VISIBLE
            }

        // 录音波更新
        if (controllerState.isMute) {
            // Mute resets the wave; when not muted and Listening, the stored microphone level
            // drives it. In other states the wave is left as it is.
            binding.listeningCircle.resetStatus()
        } else if (convState == VoiceChatConvState.Listening) {
            binding.listeningCircle.onRmsChanged(micSoundLevel / 10f)
        }
    }

    /**
     * In an error state the mute button becomes an exit button with the exit icon and title, which
     * matches callMute leaving the call on error.
     */
    fun updateMuteAction(controllerState: VoiceChatControllerState) {
        val isErr = controllerState.convState is VoiceChatConvState.Error
        val expectMuteIcon = if (isErr) {
            com.aliyun.tongyi.R.drawable.icon_vc_exit_white
        } else if (controllerState.isMute) {
            com.aliyun.tongyi.R.drawable.icon_mute_znt_open
        } else {
            com.aliyun.tongyi.R.drawable.icon_mute_znt_close
        }
        binding.ivMute.setImageResource(expectMuteIcon)
        val expectExitTitle = if (isErr) {
            R.string.voice_chat_exit
        } else {
            if (controllerState.isMute) {
                R.string.voice_chat_micro_phone_close
            } else {
                R.string.text_mute
            }
        }
        binding.tvMute.setText(
            expectExitTitle
        )
    }

    /**
     * In an error state the hang-up button becomes a reconnect button, which matches callExit
     * restarting the controller on error.
     */
    fun updateExitAction(controllerState: VoiceChatControllerState) {
        val isErr = controllerState.convState is VoiceChatConvState.Error
        val expectExitIcon = if (isErr) {
            com.aliyun.tongyi.R.drawable.icon_vc_reconnect
        } else {
            com.aliyun.tongyi.R.drawable.icon_vc_exit
        }
        binding.ivExit.setImageResource(expectExitIcon)
        val expectExitTitle = if (isErr) {
            R.string.voice_chat_to_replay
        } else {
            R.string.voice_chat_ring_off
        }
        binding.tvExit.setText(
            expectExitTitle
        )
        // Outside an error the pink oval background is restored, so the button returns to its
        // normal look after a reconnect.
        if (isErr) {
            // With a transparent colour the pink circle is hidden while in error.
            binding.flVoiceClose.setBackgroundColor(Color.TRANSPARENT)
        } else {
            binding.flVoiceClose.setBackgroundResource(com.aliyun.tongyi.R.drawable.bg_oval_pink_42)
        }
    }

    /**
     * Checks the state at the moment of the click: in an error state the button is labelled exit,
     * so it reports the quit click and leaves; otherwise it asks the controller to toggle mute.
     */
    private fun callMute() {
        val convState = controllerState.convState
        if (convState is VoiceChatConvState.Error) {
            UTTrackerHelper.viewClickReporter(
                this@AgentVoiceChatActivity,
                "Qwen-App-Page-Voice-Chat",
                "quitBtnClk",
                getUTArgs()
            )
            exit("麦克风取消")
            return
        }

        // 写入 mute
        convController.updateState(CallMuteStateUpdate)
    }

    /**
     * Returns a new insertion-ordered map on each call; a null session id becomes "", and c1 and
     * c4 both carry agentParam.agentId.
     */
    fun getUTArgs(): MutableMap<String, String> {
        val otherArgs: MutableMap<String, String> = LinkedHashMap()
        otherArgs["c1"] = agentParam.agentId
        otherArgs["c2"] = agentParam.name
        otherArgs["c3"] = convController.sessionContext.sessionId ?: "" // sessionid
        otherArgs["c4"] = agentParam.agentId
        return otherArgs
    }

    /**
     * In an error state the button restarts the controller instead of hanging up, and no hang-up
     * click is reported.
     */
    private fun callExit() {
        val convState = controllerState.convState
        if (convState is VoiceChatConvState.Error) {
            convController.restart("电话重连")
            return
        }
        UTTrackerHelper.viewClickReporter(
            this@AgentVoiceChatActivity,
            "Qwen-App-Page-Voice-Chat",
            "hangUpClk",
            getUTArgs()
        )
        exit("电话挂断")
    }

    /**
     * The controller is told to exit before finish(), so the conversation ends even though the
     * activity is not yet destroyed.
     */
    fun exit(source: String) {
        convController.exit(source)
        // 界面同步退出
        finish()
    }
    // endregion

    // region render & renderAnim

    private val glsVoiceChatNew: CustomGLSurfaceView by lazy {
        // On first access the surface is initialised with the native renderer, set to render
        // continuously and given a render callback bound to this activity.
        binding.glsvVoiceChatNew.apply {
            init(nativeRenderer, 3, true)
            renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY
            requestRender()
            setOnRenderCallback(GlsVoiceChatRenderCallback(this@AgentVoiceChatActivity))
        }
    }

    /**
     * The renderer is created with a background brightness of 0.4 and a location offset of (1,
     * 1.28) before the surface uses it.
     */
    private val nativeRenderer: CustomNativeRenderer by lazy {
        CustomNativeRenderer(this, true).apply {
            setBackgroundBrightness(0.4f)
            setLocationOffset(1f, 1.28f)
        }
    }

    /**
     * The conversation state is mapped to a render state, and the switch is posted to the UI
     * thread so this can be called from any thread.
     */
    fun renderOnConvStateChanged(convState: VoiceChatConvState) {
        val renderAnim = convState.toConversationStateForRenderAnim()
        runOnUiThread {
            glsVoiceChatNew.switchRenderState(renderAnim)
        }
    }

    /**
     * Playback levels move the animation only while Responding; a level of 80 becomes a volume of
     * 0.8.
     */
    fun renderOnPlaySoundLevel(level: Int) {
        val isSpeaking = controllerState.convState == VoiceChatConvState.Responding
        if (!isSpeaking) {
            return
        }
        val targetVolume = level / 100f
        glsVoiceChatNew.setVoiceVolume(targetVolume)

    }

    /**
     * Recording levels are used only while Listening, scaled to level / 1.5 / 100, so 60 becomes
     * 0.4. The level is also stored for the wave, and when muted the volume is then overwritten
     * with 0.
     */
    fun renderOnRecordSoundLevel(level: Int) {
        val isActive = controllerState.convState == VoiceChatConvState.Listening
        if (!isActive) {
            return
        }
        val targetVolume = level / 1.5f / 100f
        glsVoiceChatNew.setVoiceVolume(targetVolume)

        micSoundLevel = level
        runOnUiThread {
            updateListeningWave(controllerState)
        }
        if (isMute()) {
            glsVoiceChatNew.setVoiceVolume(0f)
        }
    }

    /**
     * Keeps the GL surface in step with the activity lifecycle.
     */
    private fun renderOnResume() {
        glsVoiceChatNew.onResume()
    }

    private fun renderOnPause() {
        glsVoiceChatNew.onPause()
    }

    /**
     * The surface animation is cancelled before the native renderer is destroyed.
     */
    private fun renderOnDestroy() {
        glsVoiceChatNew.cancelAnim()
        nativeRenderer.onDestroy()
    }

    // endregion

    // region 音色选择
    private fun initCustomPopWindow() {
        // Each voice selection cancels any earlier switch job and launches
        // applyVoiceInterruptSwitch with the selected position in lifecycleScope.
        customPopWindow.let {
            it.setSwitchListener { selectPos ->
                updateVoiceInterruptJob?.cancel()
                updateVoiceInterruptJob = lifecycleScope.launch(coroutineExceptionHandler) {
                    applyVoiceInterruptSwitch(selectPos)
                }
            }
        }
    }
    // endregion

    // region foreground

    fun startVoiceChatService() {
        // The flag is set before the launch, so a second call returns early even if the first
        // service start has not run yet.
        if (isServiceStarted) {
            return
        }
        isServiceStarted = true
        mainScope.launch {
            initForegroundService()
        }
    }

    /**
     * The notification extras carry the agent's picture, name, this page name and the mute state
     * at the moment the service is started.
     */
    private fun initForegroundService() {
        val intent = Intent(this, VoiceChatForegroundService::class.java).apply {
            putExtra("notification_image_url", agentParam.profilePictureUrl)
            putExtra("notification_name", agentParam.name)
            putExtra("notification_page_name", "AgentVoiceChatActivity")
            putExtra("is_mute", isMute())
        }
        startForegroundServiceCompat(intent)
    }

    /**
     * Does nothing unless startVoiceChatService set the flag; clearing the flag allows the service
     * to be started again later.
     */
    fun stopService() {
        if (!isServiceStarted) {
            return
        }
        isServiceStarted = false
        stopService(Intent(this, VoiceChatForegroundService::class.java))
    }
    // endregion

    fun interrupt(source: String) {
        // Delegates to the controller along with a source text that describes the trigger.
        convController.interrupt(source)
    }

    fun logE(msg: String) {
        // Each message is logged with the current thread and also reported to
        // VoiceChatExceptionMonitor.
        TLogger.error(TAG, "\uD83D\uDD34 " + Thread.currentThread() + "  " + msg)
        VoiceChatExceptionMonitor.report(msg)
    }
}
