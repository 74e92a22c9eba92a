/*
 * Runs one real-time voice call: it fetches config and a token, queries channel parameters, joins
 * an RTC channel, mixes microphone and played-back audio through an SGP engine, and sends the
 * result upstream while playing downstream audio. Server events arrive as JSON in handleResponse,
 * which parses each by its "type" and passes it to the caption callback and then the controller
 * response callback. Most work runs on controllerScope, a single-thread scope; the mixing loop
 * runs on processDataScope. Conversation state lives in a StateFlow changed through
 * updateConvState, and release tears a session down before any reconnect or exit.
 */
package com.aliyun.tongyi.voicechatv1.controller

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.media.AudioFormat
import android.media.AudioManager
import androidx.annotation.MainThread
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.alibaba.fastjson.JSON
import com.aliyun.alirtc.TYRtcUtil
import com.aliyun.midware.corerecorder.AudioFocusParam
import com.aliyun.midware.corerecorder.AudioRecordMode
import com.aliyun.midware.corerecorder.CustomRecorderInitParam
import com.aliyun.midware.corerecorder.ICustomRecorder
import com.aliyun.midware.corerecorder.RecorderService
import com.aliyun.midware.rtc.AudioConfig
import com.aliyun.midware.rtc.IRTCManager
import com.aliyun.midware.rtc.RTCAudioConfig
import com.aliyun.midware.rtc.RTCEngineHelper
import com.aliyun.midware.rtc.RTCInitCallbackParam
import com.aliyun.midware.rtc.RTCJoinChannelParam
import com.aliyun.midware.rtc.RTCLocalVideoConfig
import com.aliyun.midware.rtc.RTCManagerInitParam
import com.aliyun.midware.rtc.RTCRemoteVideoConfig
import com.aliyun.midware.rtc.RTCService
import com.aliyun.midware.rtc.RTCUpdateConfig
import com.aliyun.midware.rtc.RTCVideoConfig
import com.aliyun.tongyi.QianWenApplication
import com.aliyun.tongyi.aec.service.INativeSGPEngine
import com.aliyun.tongyi.aec.service.SGPService
import com.aliyun.tongyi.kit.SingleThreadCoroutineScope
import com.aliyun.tongyi.kit.utils.AudioDataUtils
import com.aliyun.tongyi.kit.utils.AudioDumpUtils
import com.aliyun.tongyi.kit.utils.CoroutineUtils
import com.aliyun.tongyi.kit.utils.CountUpTimer
import com.aliyun.tongyi.kit.utils.CountUpTimerParam
import com.aliyun.tongyi.kit.utils.IdUtils
import com.aliyun.tongyi.kit.utils.MediaTimeFormatter
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.livechat.internal.utils.SampleRateUtils
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.ThreadPoolUtil
import com.aliyun.tongyi.kit.utils.atLeastEmpty
import com.aliyun.tongyi.lifecycle.AppStateListener
import com.aliyun.tongyi.livechat.internal.utils.ByteRingBuffer
import com.aliyun.tongyi.network.AppException
import com.aliyun.tongyi.network.utils.NetworkStateNotify
import com.aliyun.tongyi.network.utils.NetworkUtil
import com.aliyun.tongyi.utils.DeveloperUtil
import com.aliyun.tongyi.voicechat.VoiceChatExceptionMonitor
import com.aliyun.tongyi.voicechat.bean.VoiceChatResultParam
import com.aliyun.tongyi.voicechat2.AudioPlayer
import com.aliyun.tongyi.voicechatv1.VoiceChatReportParam
import com.aliyun.tongyi.voicechatv1.VoiceChatTracker
import com.aliyun.tongyi.voicechatv1.api.BizPayload
import com.aliyun.tongyi.voicechatv1.api.QueryChannelInfoRequest
import com.aliyun.tongyi.voicechatv1.api.QueryTokenRequest
import com.aliyun.tongyi.voicechatv1.api.QueryTokenResponse
import com.aliyun.tongyi.voicechatv1.api.RtcParam
import com.aliyun.tongyi.voicechatv1.api.Session
import com.aliyun.tongyi.voicechatv1.api.VoiceChatAPI
import com.aliyun.tongyi.voicechatv1.bean.BizLLMMessageDelta
import com.aliyun.tongyi.voicechatv1.bean.BizLLMMessageDone
import com.aliyun.tongyi.voicechatv1.bean.BizMessage
import com.aliyun.tongyi.voicechatv1.bean.ConversationItemInputAudioTranscriptionCompleted
import com.aliyun.tongyi.voicechatv1.bean.ConversationItemInputAudioTranscriptionDelta
import com.aliyun.tongyi.voicechatv1.bean.ConversationItemSpeechStarted
import com.aliyun.tongyi.voicechatv1.bean.ConversationItemSpeechStopped
import com.aliyun.tongyi.voicechatv1.bean.Error
import com.aliyun.tongyi.voicechatv1.bean.ErrorResponse
import com.aliyun.tongyi.voicechatv1.bean.GeneralRequest
import com.aliyun.tongyi.voicechatv1.bean.GeneralResponse
import com.aliyun.tongyi.voicechatv1.bean.OutputAudioBufferStarted
import com.aliyun.tongyi.voicechatv1.bean.OutputAudioBufferStopped
import com.aliyun.tongyi.voicechatv1.bean.ResponseAudioTranscriptDelta
import com.aliyun.tongyi.voicechatv1.bean.ResponseAudioTranscriptDone
import com.aliyun.tongyi.voicechatv1.bean.ResponseCancelRequest
import com.aliyun.tongyi.voicechatv1.bean.ResponseCreated
import com.aliyun.tongyi.voicechatv1.bean.ResponseOutputItemAdded
import com.aliyun.tongyi.voicechatv1.bean.SessionCreated
import com.aliyun.tongyi.voicechatv1.bean.VoiceChatSessionContext
import com.aliyun.tongyi.voicechatv1.controller.beans.SessionUpdateParam
import com.aliyun.tongyi.voicechatv1.controller.caption.CaptionEventParam
import com.aliyun.tongyi.voicechatv1.controller.caption.EnumVoiceChatCaptionEventType
import com.aliyun.tongyi.voicechatv1.controller.caption.VoiceChatCaptionEvent
import com.aliyun.tongyi.voicechatv1.controller.video.IVideoController
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatErrorType
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatModel
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatModel.Companion.isAvatarChat
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatModel.Companion.subScene
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatWebRtcRequestType
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatWebRtcResponseType
import com.aliyun.tongyi.voicechatv1.enums.ReconnectParam
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState
import com.aliyun.tongyi.voicechatv1.enums.avatar.AvatarStatusChanged
import com.aliyun.tongyi.voicechatv1.enums.avatar.EnumAvatarState
import com.aliyun.tongyi.voicechatv1.mainchat.EnumUploadMultiModelType
import com.aliyun.tongyi.voicechatv1.utils.VoiceChatUtils
import com.aliyun.tongyi.voicechat.bean.VoiceChatConfig
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.velriria.codec.service.toAudioType
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.ExperimentalTime
import kotlin.time.measureTime
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.greenrobot.eventbus.EventBus

/**
 * init() must be called on the main thread to register this object as a lifecycle observer; only
 * after that do onCreate and onDestroy register and unregister the app-state and network
 * listeners.
 */
@Deprecated("请用 VoiceChatControllerCreator 创建实例")
class VoiceChatV2Controller constructor(
    val param: VoiceChatControllerParam,
) : DefaultLifecycleObserver, AppStateListener, IVoiceChatController {

    companion object {
        private const val TAG = "VoiceChatV2Controller"

        /**
         * Error codes for which queryToken clears the session context and asks for a token exactly
         * once more; any other code, or a failure with no code, ends with a null token.
         */
        private val CLEAR_SESSION_RETRY_QUERY_TOKEN_ERROR_CODE = setOf(
            "SESSION_NO_EXIST",
            "SESSION_CLOSED",
            "SESSION_GENERATING"
        )

        // ====== audio ======
        private const val RING_BUFFER_SIZE_RATIO = 10
        /**
         * Only the value for the player sample rate lives here; the rate actually used comes from
         * sessionContext.playerAudioSampleRate, which setupOutputAudioInfo overwrites per channel.
         */
        private const val PLAYER_DEFAULT_SAMPLE_RATE = 48000 // 默认兜底采样率
        /**
         * Byte length of one upstream frame; upstreamAudio sends exactly this many bytes per call,
         * and both mic-side ring buffers hold ten frames, 640 * 10 = 6400 bytes.
         */
        private const val UPSTREAM_AUDIO_FRAME_SIZE = 640

        private const val IDLE_TIMEOUT_SECONDS = 60

        /**
         * errorCode 需要重试 10秒
         */
        private const val RETRY_UPSTREAM_DURATION = 10L

        // ====== RTC ======
        private const val RTC_SERVER_ID = "server"
        /**
         * Upper bound reloadConfigInner passes to RTCEngineHelper.waitEngineDestroyed when a
         * previous engine is still being destroyed.
         */
        private const val RTC_ENGINE_DESTROY_TIMEOUT_MS = 3000L
    }

    // region mic data process

    private val upstreamAudioRingBuffer by lazy {
        // Collects the 512-byte outputs of each SGP step until a full 640-byte frame can be read
        // and sent by upstreamAudio.
        ByteRingBuffer(UPSTREAM_AUDIO_FRAME_SIZE * RING_BUFFER_SIZE_RATIO)
    }
    /**
     * The four dump utilities exist only between createDumpUtils in onSessionCreated and
     * destroyDumpUtils in release; while null, every dump call is a no-op.
     */
    private var upstreamAudioDumpUtil: AudioDumpUtils? = null
    private var aecInDumpUtil: AudioDumpUtils? = null
    private var aecOutDumpUtil: AudioDumpUtils? = null
    private var downstreamAudioDumpUtil: AudioDumpUtils? = null
    /**
     * Running total of bytes written into micRingBuffer by onReceiveAudioData; cleanBuffers resets
     * it to zero.
     */
    private var setMicRingBufferSize: Long = 0L
    /**
     * Reference-side counterpart of setMicRingBufferSize; cleanBuffers resets it together with
     * dropping refRingBuffer.
     */
    internal var setRefRingBufferSize: Long = 0L
    /**
     * 远端音频缓冲队列
     */
    internal var refRingBuffer: ByteRingBuffer? = null

    /**
     * 远端是否返回音频数据
     */
    internal var isReceivingTTS = false

    /**
     * 本轮回答次序
     */
    var ttsRoundSequenceId = 0

    /**
     * 最后一次发消息时间
     */
    private var lastSendTimestamp: Long = 0L

    /**
     * Makes reportTTSFirstPackageSuccessIfNeeded report once per session; resetReportFlag clears
     * it at the end of release.
     */
    private var isReportedTTSFirstPackageInCurrentSessionLifecycle = false

    /**
     * Passed as a float to each SGP step together with ttsRoundSequenceId.
     */
    var playerSoundLevel = 0

    /**
     * Handle of the endless stepProcessData loop; stopProcessData cancels it and sets it back to
     * null.
     */
    private var processDataJob: Job? = null
    // endregion

    // region base

    internal val gson: Gson by lazy {
        // Shared Gson instance used both to parse incoming events and to serialize every outgoing
        // request.
        Gson()
    }
    internal val controllerScope by lazy {
        // Single-thread scope: coroutines launched here run one at a time on one thread, so fields
        // touched only from here are not read concurrently. onDestroy closes it.
        CoroutineUtils.createSingleThreadScope(
            TAG,
            parentExceptionHandler = null,
            coroutineName = "${TAG}_${this.hashCode()}",
            exceptionHandlerBody = ::createControllerScopeBlock.invoke(this)
        )
    }

    private val networkStateNotify by lazy {
        // Registered in onCreate and unregistered in onDestroy against the hosting activity.
        NetworkStateNotifyFactory()
    }

    /**
     * Created or re-rated by initAudioPlayer and released and set to null by stopPlayer; callers
     * use safe calls because it is null between sessions.
     */
    var audioPlayer : AudioPlayer? = null

    private val networkStateListener by lazy {
        this.createNetworkStateListener()
    }


    // endregion

    // region stateflow

    private val _stateFlow: MutableStateFlow<VoiceChatControllerState> by lazy { MutableStateFlow(VoiceChatControllerState()) }
    /**
     * Read-only view of _stateFlow; every write goes through updateState or updateConvState.
     */
    override val stateFlow: StateFlow<VoiceChatControllerState> = _stateFlow

    // endregion

    // region session context

    override val sessionContext = VoiceChatSessionContext(TAG).apply {
        // Seeds the context from the constructor parameters; later the server can replace the
        // session id in onSessionCreated, and clearSessionContext or reloadConfigInner can null
        // it.
        this.updateSessionId(param.sessionId, "sessionContext 初始化")
        this.updateLastMsgId(param.lastMsgId, "sessionContext 初始化")
        this.updateAgentId(param.agentId, "sessionContext 初始化")
    }

    // endregion

    // region rtc callback

    private val responseCallbacks by lazy {
        // The order is fixed: for every event, handleResponse calls the caption callback before
        // the controller response callback.
        listOf(
            this.captionCallback,
            this.controllerResponseCallback,
        )
    }

    /**
     * Turns parsed server events into controller actions; built lazily on the first
     * responseCallbacks access.
     */
    private val controllerResponseCallback by lazy {
        this.createControllerResponseCallback()
    }

    /**
     * 本轮回答是否已被取消
     */
    private var isRealResponseCanceled = false

    /**
     * 记录itemId
     */
    var itemId: String? = null

    /**
     * 记录responseId
     */
    var responseId: String? = null

    /**
     * 是否中断了本轮响应
     */
    private var isInterrupted = false

    private val captionCallback by lazy {
        this.createCaptionCallback()
    }

    // endregion

    // region rtc

    internal val rtcManager by lazy {
        // Created on first access with this controller's rtcCallback, dispatching callbacks on
        // controllerScope's dispatcher, or on Dispatchers.IO if that scope has none. External
        // audio is enabled with mono 16000 Hz recording and a player rate read from sessionContext
        // at that moment; later rates go through updateConfig.
        RTCService.createRTCManager(
            RTCManagerInitParam(
                tagSuffix = TAG,
                activity = param.activity,
                callbackParam = RTCInitCallbackParam(
                    rtcCallback = this.rtcCallback,
                    dispatcher = controllerScope.coroutineContext[CoroutineDispatcher] ?: Dispatchers.IO
                ),
                audioConfig = RTCAudioConfig(
                    isUseExternalAudio = true,
                    audioConfig = AudioConfig(
                        playerChannelCount =  1,
                        playerSampleRate = sessionContext.playerAudioSampleRate,
                        recorderChannelCount = 1,
                        recorderSampleRate = 16000
                    )
                ),
                videoConfig = RTCVideoConfig(
                    localConfig = RTCLocalVideoConfig(
                        isEnableLocalVideo = param.videoConfig.localConfig.isEnableLocalVideo,
                        onCreatedSurfaceView = param.videoConfig.localConfig.onCreatedSurfaceView,
                    ),
                    remoteConfig = RTCRemoteVideoConfig(
                        isEnableRemoteVideo = param.videoConfig.remoteConfig.isEnableRemoteVideo,
                        onRemoteVideoFirstFrameReceived = param.videoConfig.remoteConfig.onRemoteVideoFirstFrameReceived,
                        onRemoteVideoFrame = param.videoConfig.remoteConfig.onRemoteVideoFrame
                    )
                ),
            )
        )
    }

    private val rtcCallback by lazy {
        this.createRtcCallback()
    }

    /**
     * 是否已握手
     */
    var isHandShakeDone = false

    /**
     * 是否底层缓存数据后的首次播放音频
     */
    var onPlayerStartMarkerReached = AtomicBoolean(false)

    /**
     * Built lazily and passed to every AudioPlayer that initAudioPlayer creates.
     */
    private val playerCallback by lazy {
        this.createPlayerCallback()
    }

    // endregion

    // region recorder

    /**
     * 接收上行音频输入的缓冲区, 用于对 mic的数据进行粘包
     */
    private val micRingBuffer by lazy {
        // Receives raw recorder data in onReceiveAudioData and is drained in 256-byte pieces by
        // stepProcessData.
        ByteRingBuffer(UPSTREAM_AUDIO_FRAME_SIZE * RING_BUFFER_SIZE_RATIO)
    }

    internal val BYTE_0: Byte = 0

    /**
     * 上行数据是否考虑丢弃
     */
    var isCheckSilentData = true

    /**
     * The recorder's data callback and error callback are created once, when the recorder is first
     * used by startRecorder or stopRecorder.
     */
    private val customRecorder by lazy {
        RecorderService.createCustomRecorder(
            CustomRecorderInitParam(
                "VoiceChatV2Controller",
                createCustomRecorderCallback(),
                AudioRecordMode.MIC,
                createCustomRecorderErrorCallback(),
                AudioFocusParam(
                    true,
                    1,
                    {
                        // Any full or transient loss of audio focus ends the call through
                        // convHost.exit; a loss that allows ducking is only logged, so the call
                        // goes on.
                        when (it) {
                            AudioManager.AUDIOFOCUS_GAIN -> {
                                logD("音频焦点变化: GAIN")
                            }
                            AudioManager.AUDIOFOCUS_LOSS -> {
                                logD("音频焦点变化: LOSS")
                                param.convHost.exit("焦点被抢占时挂断")
                            }
                            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                                logD("音频焦点变化: LOSS_TRANSIENT")
                                param.convHost.exit("焦点被抢占时挂断")
                            }
                            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                                logD("音频焦点变化: LOSS_TRANSIENT_CAN_DUCK")

                            }
                        }
                    }
                )
            )
        )
    }

    // endregion

    // region sgp

    private val processDataScope by lazy {
        // A separate scope from controllerScope; the mixing loop and the SGP engine's stop and
        // delete run here.
        CoroutineUtils.createDefaultScope(TAG, createProcessDataScopeBlock())
    }


    /**
     * Null when processDataScope has no dispatcher in its context; then every SGP call is skipped,
     * stepProcessData's result stays null, and no audio is sent upstream.
     */
    private val sgpEngine by lazy {
        val scope = processDataScope
        if (scope.coroutineContext[CoroutineDispatcher] == null) {
            return@lazy null
        }
        SGPService.createSGPEngine(processDataScope.coroutineContext[CoroutineDispatcher]!!)
    }

    // endregion

    // region timer

    private val convTimer: CountUpTimer by lazy {
        // Started in onSessionCreated and cancelled in release; postVoiceChatFinishIfNeeded reads
        // its start and end timestamps.
        CountUpTimer(CountUpTimerParam(createConvTimerCallback()))
    }

    /**
     * 空闲计时
     */
    private val idleTimer: CountUpTimer by lazy {
        // Runs only while the conversation is Listening and idle checks are enabled; its timeout
        // callback is built by createIdleTimerCallback.
        CountUpTimer(CountUpTimerParam(createIdleTimerCallback()))
    }

    // endregion

    private var isIdleTimeoutCheckEnabled: Boolean = true

    /**
     * Last avatar status seen; a status equal to this one is returned unchanged by
     * convertToStandardResponseIfNeeded, so each change is converted once.
     */
    private var currentAvatarStatus: EnumAvatarState? = null

    private var handShakeJob: Job? = null

    /**
     * Reconnect budget; updateLeftReconnectTimes lowers it only when the reconnect parameter asks
     * for counting, and isReconnect refuses a counted reconnect once it reaches zero.
     */
    private var leftReconnectTimes: Int = 3

    private val _videoController by lazy {
        this@VoiceChatV2Controller.createVideoController()
    }

    /**
     * Reading the lazy delegate in this initializer creates the video controller during
     * construction, not on first use.
     */
    override val videoController: IVideoController = _videoController

    @MainThread
    fun init() {
        // Registering the observer is what makes onCreate and onDestroy below run for this
        // activity.
        param.activity.lifecycle.addObserver(this)
        // 监听状态变化
        param.activity.lifecycleScope.launch {
            // distinctUntilChanged drops repeated emissions, so the reducer runs only when
            // convState actually changes.
            stateFlow.map { it.convState }.distinctUntilChanged().collect {
                updateState(reducer = { state -> state.copy(convState = it) })
            }
        }
    }

    /**
     * Listener registration is tied to the activity lifecycle and undone in onDestroy.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        QianWenApplication.getInstance().getTYActivityLifecycleCallbacks().registerAppStateListener(this)
        networkStateNotify.registerNotify(param.activity, networkStateListener)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        logD("onDestroy")
        QianWenApplication.getInstance().getTYActivityLifecycleCallbacks().unregisterAppStateListener(this)
        networkStateNotify.unregisterNotify(param.activity)
        // Teardown runs on controllerScope, so it waits for work already queued on that thread.
        // Closing the scope comes last in the same coroutine, after rtcManager.release has been
        // called.
        controllerScope.launch {
            stopIdleTimer("onDestroy，页面生命周期销毁")
            rtcManager.release()
            logD("closeThread: before delay")
            delay(2_000) // 延迟两秒后再关闭线程
            logD("closeThread: after delay")
            controllerScope.close("closeThread")
        }
    }

    /**
     * The pause message goes out before the camera is muted, with 200 ms between them;
     * onEnterForeground does the reverse order.
     */
    override fun onEnterBackground() {
        // 切到后台后，通知对端并停止推本地视频流
        controllerScope.launch {
            val request = GeneralRequest(EnumVoiceChatWebRtcRequestType.INPUT_VIDEO_BUFFER_LOCAL_CAMERA_PAUSED.id)
            sendSEIMsg(request.type.atLeastEmpty(), gson.toJson(request))
            delay(200)
            rtcManager.muteLocalCamera(true)
        }
    }

    override fun onEnterForeground() {
        // The camera is unmuted first and the peer is told to resume 200 ms later.
        controllerScope.launch {
            rtcManager.muteLocalCamera(false)
            delay(200)
            // 通知对端恢复本地视频流
            val request = GeneralRequest(EnumVoiceChatWebRtcRequestType.INPUT_VIDEO_BUFFER_LOCAL_CAMERA_RESUMED.id)
            sendSEIMsg(request.type.atLeastEmpty(), gson.toJson(request))
        }
    }

    private val controllerState: VoiceChatControllerState
        get() = stateFlow.value

    /**
     * MutableStateFlow.update applies the reducer atomically and may run it again if another write
     * races it, so the reducer should have no side effects.
     */
    override fun updateState(reducer: (VoiceChatControllerState) -> VoiceChatControllerState) {
        _stateFlow.update(reducer)
    }

    internal val convState: VoiceChatConvState
        get() = stateFlow.value.convState

    /**
     * Does nothing when the new state equals the current one; otherwise it stores the state and
     * then calls onConvStateChanged with the old and new values, in that order.
     */
    internal fun updateConvState(state: VoiceChatConvState) {
        val oldState = convState
        logD("updateConvState: old=${convState.name}, new=${state.name}")
        if (oldState == state) {
            return
        }
        updateState { it.copy(convState = state) }
        param.callback.onConvStateChanged(oldState, state)
    }


    /**
     * First connection: the session id is kept, and the config cache flag is passed through to the
     * config request.
     */
    override fun start(isEnableConfigCache: Boolean) {
        controllerScope.launch {
            reloadConfigInner("首次连接", isClearSessionId = false, isEnableConfigCache)
        }
    }

    /**
     * Cancels the current answer, stops idle-timeout checks and stops recorder and player; the RTC
     * channel and session are not left.
     */
    override fun pause(source: String) {
        logD("pause: 调用来源=$source")
        controllerScope.launch {
            interrupt(source)
            setEnableIdleTimeoutCheck(false)
            stopRecorderAndPlayer()
        }
    }

    /**
     * Turns idle checks back on, which starts the idle timer, and rebuilds the reference buffer
     * and player before restarting recording.
     */
    override fun resume()  {
        logD("resume")
        controllerScope.launch {
            setEnableIdleTimeoutCheck(true)
            startRecorderAndPlayer()
        }
    }

    /**
     * Config and token requests start together. If a session is active, its state becomes Idle
     * with a reconnect parameter and the session is cancelled, so a later onLeaveChannelSuccess
     * can reconnect from that parameter. If the state is already Idle, the token is awaited and
     * initSession runs directly.
     */
    private fun reloadConfigInner(source: String, isClearSessionId: Boolean, isEnableConfigCache: Boolean) = controllerScope.launch {
        logD("reloadConfig: 调用来源=$source, isClearSessionId=$isClearSessionId")

        // The Idle branch below returns before the later clearing, so an Idle or Error session is
        // cleared here, before the token request starts.
        if (isClearSessionId && (convState is VoiceChatConvState.Idle || convState is VoiceChatConvState.Error)) {
            sessionContext.updateVoiceChatSessionId(null, "reloadConfig")
            sessionContext.updateLastMsgId(null, "reloadConfig")
        }

        // The token is requested concurrently but awaited only in the Idle branch; in the other
        // branch the reconnect path calls queryToken again.
        val configResultDeferredInScope = async { requestConfig(isEnableConfigCache) }
        val tokenDeferredInScope = async { requestToken() }

        // 引擎正在销毁时，需等待销毁完成再继续
        if (RTCEngineHelper.stateFlow.value.isEngineDestroying) {
            // Waiting here keeps a new channel from being joined while the previous engine is
            // still being destroyed; the wait is capped at RTC_ENGINE_DESTROY_TIMEOUT_MS.
            logW("reloadConfig: 引擎正在销毁中，等待引擎销毁完成")
            val waitTime = RTCEngineHelper.waitEngineDestroyed(RTC_ENGINE_DESTROY_TIMEOUT_MS)
            logW("reloadConfig: 引擎销毁完成，等待时间=$waitTime")
        }

        val configResult = configResultDeferredInScope.await()
        // The config is stored, even when it is null, before listeners hear about it.
        sessionContext.updateVoiceChatConfig("请求完 config 接口", configResult.getOrNull())
        // onReloadConfig gets the whole Result, success or failure, on the main thread.
        withContext(Dispatchers.Main) {
            onConfigReceived(configResult)
        }

        val config = configResult.getOrNull()
        // Without a config the flow stops in Error with a reconnect parameter whose first argument
        // is false.
        if (config == null) {
            logE("reloadConfig: config 为空")
            updateConvState(VoiceChatConvState.Error(EnumVoiceChatErrorType.FetchConfigFailed, ReconnectParam(false, null)))
            return@launch
        }

        // An Error state is first moved to Idle with its own reconnect parameter, so a restart
        // after an error takes the Idle branch below.
        val currentState = convState
        if (currentState is VoiceChatConvState.Error) {
            // 如果当前处于错误状态，则需要先恢复到 Idle 状态
            updateConvState(VoiceChatConvState.Idle(currentState.reconnectParam))
        }

        // Any state other than Idle means a session is live: it is cancelled without clearing the
        // context, and reconnection happens after the channel is left.
        if (convState !is VoiceChatConvState.Idle) {
            updateConvState(VoiceChatConvState.Idle(ReconnectParam(true, null, false)))
            suspendCancelSession(source, ClearContextParam(false))
        } else {
            // The empty reporter only waits for a voice chat session id; nothing is reported from
            // this call.
            checkVoiceChatSessionIdBeforeReport { }

            val token = tokenDeferredInScope.await()
            initSession(token)
            return@launch
        }

        // Reached only from the non-Idle branch, after the session has been cancelled.
        if (isClearSessionId) {
            sessionContext.updateVoiceChatSessionId(null, "reloadConfig")
            sessionContext.updateLastMsgId(null, "reloadConfig")
        }
    }


    /**
     *  获取token
     */
    suspend fun queryToken(): String? {
        // One request, plus at most one more: the second request is made only when the first
        // failed with an AppException whose errCode is in
        // CLEAR_SESSION_RETRY_QUERY_TOKEN_ERROR_CODE, after the session context is cleared.
        var result = queryTokenReal()
        if (result.isSuccess) {
            return result.getOrNull()?.token?.value
        }

        // 失败

        val errCode = (result.exceptionOrNull() as? AppException)?.errCode
        // Example: an errCode of "SESSION_CLOSED" leads to a retry, while an unknown code or a
        // non-AppException failure returns null at once.
        if (errCode == null || errCode !in CLEAR_SESSION_RETRY_QUERY_TOKEN_ERROR_CODE) {
            // 不需要clearSessionContext 再次重试
            return null
        }

        // 重试一下
        clearSessionContext("清除 context 后重试请求 queryToken")

        result = queryTokenReal()
        return result.getOrNull()?.token?.value
    }

    /**
     * 底层实际实现，获取token
     */
    private suspend fun queryTokenReal(): Result<QueryTokenResponse> {
        // The request uses the session context's current ids, so after clearSessionContext the
        // retry carries whatever ids the clear left behind.
        val queryTokenRequest =
            QueryTokenRequest(param.queryTokenSessionType, sessionContext.sessionId, sessionContext.lastMsgId)
        return VoiceChatAPI.queryToken(queryTokenRequest)
    }

    /**
     * 初始化频道等操作
     */
    private suspend fun initSession(token: String?) {
        // A null or blank token stops the session in Error with FetchTokenFailed before any
        // channel query.
        if (token.isNullOrBlank()) {
            logE("initSession: token 为空")
            updateConvState(
                VoiceChatConvState.Error(
                    EnumVoiceChatErrorType.FetchTokenFailed,
                    ReconnectParam(false, null)
                )
            )
            return
        }
        // The digital human config is used only when a config is loaded; otherwise the avatar ids
        // sent below are null.
        val digitalHumanConfig = sessionContext.voiceChatConfig?.let {
            VoiceChatUtils.getDigitalHumanConfig(it, param.currentSubScene)
        }

        // 查询频道参数
        val queryChannelInfoResponse = VoiceChatAPI.queryChannelInfo(
            token, QueryChannelInfoRequest(
                param.model.id,
                bizPayload = BizPayload(
                    sessionId = sessionContext.sessionId,
                    agentId = sessionContext.agentId,
                    avatarChatConfigId = digitalHumanConfig?.configId,
                    avatarInstanceId = digitalHumanConfig?.instanceId
                ),
                session = Session(param.model.subScene(), 2)
            )
        )
        // When no rtcParam comes back, avatar models go through the mocked ERROR event in
        // handleResponse, so callbacks see it like a server error; other models go straight to
        // Error with FetchChannelInfoFailed.
        val channelInfo = queryChannelInfoResponse.getOrNull()?.rtcParam
        if (channelInfo == null) {
            logE("initSession: channelInfo 为空")
            if (param.model.isAvatarChat()) {
                mockAvatarErrorResponse()
            } else {
                updateConvState(
                    VoiceChatConvState.Error(
                        EnumVoiceChatErrorType.FetchChannelInfoFailed,
                        ReconnectParam(false, null)
                    )
                )
            }
            return
        }
        callbackDebugMsg("channelId: ${channelInfo.channel}")
        // 设置音频播放等相关信息
        setupOutputAudioInfo(channelInfo)
        // The sample rate and voice are set before joining, so the player rate matches the
        // channel. The synchronous return value is only logged; the rest of session setup goes on
        // in the RTC callbacks.
        val ret = rtcManager.joinChannel(
            RTCJoinChannelParam(
                token = channelInfo.token,
                channelId = channelInfo.channel,
                userId = channelInfo.userId,
                userName = channelInfo.userId,
                appId = channelInfo.appId,
                nonce = channelInfo.nonce,
                null,
                timestamp = channelInfo.timestamp
            )
        )
        logD("initSession: joinChannel 同步返回结果=$ret")
    }

    /**
     * 根据 channelInfo 里的信息，设置音频相关信息
     */
    private fun setupOutputAudioInfo(param: RtcParam) {
        // Inside this function param is the RtcParam argument, which hides the controller's param
        // property.
        val originAudioSampleRate = param.outputAudioSampleRate
        val targetSampleRate = downgradeSampleRateIfNeeded(originAudioSampleRate)
        val targetAudioFormat = param.outputAudioFormat
        val newVoice = param.voice
        logD(
            "setupOutputAudioInfo: 设置采样率, channelInfo 接口下发的=$originAudioSampleRate" +
                    ", 降级后的=$targetSampleRate"
        )
        // The rate is written both to the session context, which sizes the reference buffer and
        // player, and to the running RTC manager.
        sessionContext.playerAudioSampleRate = targetSampleRate
        rtcManager.updateConfig(RTCUpdateConfig(playerSampleRate = targetSampleRate))
        sessionContext.updateCurrentVoice("realtime 接口下发", newVoice)
        // The TTS audio type changes only when the channel gives a non-empty format; otherwise the
        // previous type stays.
        if(!targetAudioFormat.isNullOrEmpty()){
            sessionContext.ttsAudioType = targetAudioFormat.toAudioType()
        }
    }

    /**
     * 如果支持降级，这里将目标采样率降级后返回
     */
    private fun downgradeSampleRateIfNeeded(origin: Int): Int {
        // A rate found as a key in the downgrade map is replaced by its mapped value; any other
        // rate is returned unchanged.
        val downgradeTargetMap = TYRtcUtil.downgradeAudioSampleRateMap
        return downgradeTargetMap[origin] ?: origin
    }

    // =======================datachannel=====================

    fun ping(): Int {
        // Returns the status from the RTC manager's data channel send; the matching reply is
        // dispatched as PONG in handleResponse.
        val request = GeneralRequest(type = EnumVoiceChatWebRtcRequestType.PING.id)
        val msgEventStr = request.type.atLeastEmpty()
        val msgData = gson.toJson(request)
        return sendDataChannelMsg(msgEventStr, msgData)
    }

    // 上传配置
    fun sessionUpdate(sessionUpdateParam: SessionUpdateParam) {
        // Runs on controllerScope so a cancel asked for by isInterrupt is sent before the update,
        // in one coroutine.
        controllerScope.launch {
            logD("sessionUpdate: param=$sessionUpdateParam")
            if (sessionUpdateParam.isInterrupt) {
                responseCancel()
            }
            // convHost builds the request; the controller then overwrites its subScene with the
            // current model's, when the request has a session.
            val request = param.convHost.buildSessionUpdateRequest(sessionUpdateParam.isSayHello, sessionUpdateParam.bizPayloadAction)
            request.session?.subScene = param.model.subScene()
            val msgEventStr = request.type.atLeastEmpty()
            val msgData = gson.toJson(request)
            sendDataChannelMsg(msgEventStr, msgData)
        }
    }

    override fun reloadSession(source: String) {
        // Starts a new session on the server side with a greeting, and cancels the current answer
        // first.
        sessionUpdate(SessionUpdateParam(source = source, isSayHello = true, bizPayloadAction = "new_session", isInterrupt = true))
    }

    override fun interrupt(source: String) {
        logD("interrupt: source=$source")
        controllerScope.launch {
            responseCancel()
        }
    }

    /**
     * Without remote video the local player queue is cleared at once and speech stopped is sent,
     * before the server is asked to cancel the current responseId.
     */
    private fun responseCancel(): Int {
        // 根据远端能力优先处理停止
        if (!rtcManager.state.videoConfig.remoteConfig.isEnableRemoteVideo) {
            resetReceiveTTSFlagAndClearPlayerAudioQueue()
        }

        val request = ResponseCancelRequest(responseId)
        return sendDataChannelMsg(request.type.atLeastEmpty(), gson.toJson(request))
    }

    /**
     * Tells the server which item has started playing; it uses itemId as it is when called.
     */
    internal fun conversationItemSpeechStarted() {
        val request = ConversationItemSpeechStarted(itemId = itemId)

        sendDataChannelMsg(request.type.atLeastEmpty(), gson.toJson(request))
    }

    /**
     * Sent by onPlayerQueueEmpty whenever the local queue is cleared or runs dry.
     */
    private fun conversationItemSpeechStopped() {
        val request = ConversationItemSpeechStopped(itemId = itemId)

        sendDataChannelMsg(request.type.atLeastEmpty(), gson.toJson(request))
    }

    /**
     * Sent by finishSession 100 ms before the channel is left.
     */
    private fun sessionFinish(): Int {
        val request = GeneralRequest(EnumVoiceChatWebRtcRequestType.SESSION_FINISH.id)
        return sendDataChannelMsg(request.type.atLeastEmpty(), gson.toJson(request))
    }

    fun onPlayerQueueEmpty() {
        conversationItemSpeechStopped()
    }

    /**
     * Null or empty text is ignored; anything else runs through handleResponse on controllerScope
     * like a server message.
     */
    override fun mockResponse(response: String?) {
        if (response.isNullOrEmpty()) {
            return
        }

        controllerScope.launch {
            handleResponse(response)
        }
    }

    override fun appendMultiModelBuffer(type: EnumUploadMultiModelType, url: String) {
        controllerScope.launch {
            // The qualified name selects the package-level function, which gets this controller as
            // its first argument.
            com.aliyun.tongyi.voicechatv1.controller.appendMultiModelBuffer(this@VoiceChatV2Controller, type, url)
        }
    }

    override fun restart(source: String, isEnableConfigCache: Boolean) {
        // Unlike start, a restart clears the voice chat session id and last message id.
        reloadConfigInner(source = source, isClearSessionId = true, isEnableConfigCache = isEnableConfigCache)
    }

    /**
     * 处理服务端下发的返回
     */
    suspend fun handleResponse(msg: String) {

        // Only the top-level "type" field is read first; a parse failure or a missing or blank
        // type drops the message after logging.
        val type = try {
            val jsonObject = getGson().fromJson(msg, JsonObject::class.java)
            jsonObject?.get("type")?.asString
        } catch (e: Throwable) {
            logE("handleResponse: 解析 type 失败, msg=$msg")
            null
        }
        if (type.isNullOrBlank()) return

        // Types not known to EnumVoiceChatWebRtcResponseType are logged and ignored; known types
        // with no branch fall into the empty else.
        val typeInfo = EnumVoiceChatWebRtcResponseType.getById(type)
        if (typeInfo == null) {
            logE("handleResponse: 事件=$type 不存在")
            return
        }

        logD("handleResponse: 事件=[id=${typeInfo.id}, desc=${typeInfo.desc}], msg=$msg")

        when (typeInfo) {
            // Each branch parses the full message into its bean with Gson and calls the same
            // method on each callback, in list order.
            EnumVoiceChatWebRtcResponseType.SESSION_CREATED -> {
                val sessionCreated: SessionCreated = getGson().fromJson(msg, SessionCreated::class.java)
                for (callback in getResponseCallbacks()) {
                    callback.onSessionCreated(sessionCreated)
                }
            }

            EnumVoiceChatWebRtcResponseType.SESSION_FINISHED -> {
                for (callback in getResponseCallbacks()) {
                    callback.onSessionFinished()
                }
            }

            EnumVoiceChatWebRtcResponseType.RESPONSE_CREATED -> {
                val responseCreated: ResponseCreated = getGson().fromJson(msg, ResponseCreated::class.java)
                for (callback in getResponseCallbacks()) {
                    callback.onResponseCreated(responseCreated)
                }
            }

            // For avatar models a server cancel is held back: it only sets isInterrupted.
            // convertToStandardResponseIfNeeded later sends a local cancel with
            // isRealResponseCanceled set, and that one takes the else branch, resets the flag and
            // reaches the callbacks. Other models forward every cancel at once.
            EnumVoiceChatWebRtcResponseType.RESPONSE_CANCELED -> {

                // 当前模型是数字人，且不是真实响应的取消，则设置当前会话被打断
                if (param.model.isAvatarChat() && !isRealResponseCanceled) {
                    isInterrupted = true
                } else {
                    isRealResponseCanceled = false
                    for (callback in getResponseCallbacks()) {
                        callback.onResponseCanceled()
                    }
                }
            }

            EnumVoiceChatWebRtcResponseType.RESPONSE_OUTPUT_ITEM_ADDED -> {
                val responseOutputItemAdded: ResponseOutputItemAdded =
                    getGson().fromJson(msg, ResponseOutputItemAdded::class.java)
                for (callback in getResponseCallbacks()) {
                    callback.onResponseOutputItemAdded(responseOutputItemAdded)
                }
            }

            EnumVoiceChatWebRtcResponseType.RESPONSE_AUDIO_TRANSCRIPT_DELTA -> {
                val responseAudioTranscriptDelta: ResponseAudioTranscriptDelta =
                    getGson().fromJson(msg, ResponseAudioTranscriptDelta::class.java)
                for (callback in getResponseCallbacks()) {
                    callback.onResponseAudioTranscriptDelta(responseAudioTranscriptDelta)
                }
            }

            EnumVoiceChatWebRtcResponseType.RESPONSE_AUDIO_TRANSCRIPT_DONE -> {
                val responseAudioTranscriptDone: ResponseAudioTranscriptDone =
                    getGson().fromJson(msg, ResponseAudioTranscriptDone::class.java)
                for (callback in getResponseCallbacks()) {
                    callback.onResponseAudioTranscriptDone(responseAudioTranscriptDone)
                }
            }

            EnumVoiceChatWebRtcResponseType.CONVERSATION_ITEM_INPUT_AUDIO_TRANSCRIPTION_DELTA -> {
                val conversationItemInputAudioTranscriptionDelta: ConversationItemInputAudioTranscriptionDelta =
                    getGson().fromJson(msg, ConversationItemInputAudioTranscriptionDelta::class.java)
                for (callback in getResponseCallbacks()) {
                    callback.onConversationItemInputAudioTranscriptionDelta(conversationItemInputAudioTranscriptionDelta)
                }
            }

            EnumVoiceChatWebRtcResponseType.CONVERSATION_ITEM_INPUT_AUDIO_TRANSCRIPTION_COMPLETED -> {
                val conversationItemInputAudioTranscriptionCompleted: ConversationItemInputAudioTranscriptionCompleted =
                    getGson().fromJson(msg, ConversationItemInputAudioTranscriptionCompleted::class.java)
                for (callback in getResponseCallbacks()) {
                    callback.onConversationItemInputAudioTranscriptionCompleted(conversationItemInputAudioTranscriptionCompleted)
                }
            }

            EnumVoiceChatWebRtcResponseType.OUTPUT_AUDIO_BUFFER_STARTED -> {
                for (callback in getResponseCallbacks()) {
                    callback.onOutputAudioBufferStarted()
                }
            }

            EnumVoiceChatWebRtcResponseType.OUTPUT_AUDIO_BUFFER_STOPPED -> {
                val outputAudioBufferStopped: OutputAudioBufferStopped =
                    getGson().fromJson(msg, OutputAudioBufferStopped::class.java)
                for (callback in getResponseCallbacks()) {
                    callback.onOutputAudioBufferStopped(outputAudioBufferStopped)
                }
            }

            EnumVoiceChatWebRtcResponseType.INPUT_AUDIO_BUFFER_SPEECH_STARTED -> {
                for (callback in getResponseCallbacks()) {
                    callback.onInputAudioBufferSpeechStarted()
                }
            }

            EnumVoiceChatWebRtcResponseType.INPUT_AUDIO_BUFFER_SPEECH_STOPPED -> {
                for (callback in getResponseCallbacks()) {
                    callback.onInputAudioBufferSpeechStopped()
                }
            }

            EnumVoiceChatWebRtcResponseType.BIZ_MESSAGE -> {
                val bizMessage: BizMessage = getGson().fromJson(msg, BizMessage::class.java)
                for (callback in getResponseCallbacks()) {
                    callback.onBizMessage(bizMessage)
                }
            }

            EnumVoiceChatWebRtcResponseType.BIZ_LLM_MESSAGE_DELTA -> {
                val bizLLMMessageDelta: BizLLMMessageDelta = getGson().fromJson(msg, BizLLMMessageDelta::class.java)
                for (callback in getResponseCallbacks()) {
                    callback.onBizLLMMessageDelta(bizLLMMessageDelta)
                }
            }

            EnumVoiceChatWebRtcResponseType.BIZ_LLM_MESSAGE_DONE -> {
                val bizLLMMessageDone: BizLLMMessageDone = getGson().fromJson(msg, BizLLMMessageDone::class.java)
                for (callback in getResponseCallbacks()) {
                    callback.onBizLLMMessageDone(bizLLMMessageDone)
                }
            }

            EnumVoiceChatWebRtcResponseType.ERROR -> {
                logE("handleResponse: ERROR, msg=$msg")

                val errorResponse: ErrorResponse = getGson().fromJson(msg, ErrorResponse::class.java)
                // The error code is mapped to an EnumVoiceChatErrorType and passed along with the
                // raw response; locally built idle-timeout and avatar errors also come through
                // here.
                val errorType = EnumVoiceChatErrorType.typeOfCode(errorResponse.error?.code)
                for (callback in getResponseCallbacks()) {
                    callback.onError(errorResponse, errorType)
                }
            }

            EnumVoiceChatWebRtcResponseType.PONG -> {
                for (callback in getResponseCallbacks()) {
                    callback.onPong()
                }
            }

            else -> {

            }
        }

    }

    /**
     * The idle timer runs only in Listening; any other state stops it. Once the state is Error,
     * later state changes are ignored here, so an error is not overwritten by late events.
     */
    fun onDialogStateChanged(newState: VoiceChatConvState) {
        if (newState == VoiceChatConvState.Listening) {
            startIdleTimer()
        } else {
            stopIdleTimer("onDialogStateChanged，状态切换为${newState.name}")
        }
        val isEndWithError = getConvState() is VoiceChatConvState.Error
        if (isEndWithError) {
            logW("DialogStateChanged: 当前是 Error 状态，却又收到了 ${newState.name} 事件，忽略..")
        } else {
            updateConvState(newState)
        }
    }

    /**
     * Called when the server confirms the session; it starts audio, processing, the call timer and
     * the Listening state, in that order.
     */
    suspend fun onSessionCreated(response: SessionCreated) {
        // 更新 textSessionId
        val textSessionId = response.bizPayload?.textSessionId
        // The text session id is replaced only when the server sends a non-empty one; the voice
        // chat session id is always overwritten, even with null.
        if (textSessionId?.isNotEmpty() == true) {
            getSessionContext().updateSessionId(textSessionId, "session.created")
        }

        // 更新 voiceChatSessionId
        getSessionContext().updateVoiceChatSessionId(response.session?.id, "session.created")
        // 上报会话创建成功
        checkVoiceChatSessionIdBeforeReport { reportParam ->
            VoiceChatTracker.reportVoiceCallConnectSuccess(reportParam)
        }
        // Clears the "voice_chat_first" preference flag once any session has been created.
        SharedPreferencesUtils.setBoolean("voice_chat_first", false)

        // 创建dump工具，dump音频数据用
        createDumpUtils()

        // 开启音频模块
        startRecorderAndPlayer()
        // startRecorderAndPlayer has already built the reference buffer, so the loop finds it
        // ready.
        processDataJob = startProcessData()
        this.getConvTimer().start()
        this.param.callback.onSessionStart()
        onDialogStateChanged(VoiceChatConvState.Listening)
    }

    /**
     * The reference buffer is sized from the current player rate before the player is created or
     * re-rated, and recording starts before playback.
     */
    private suspend fun startRecorderAndPlayer() {
        initRefRingBuffer()
        initAudioPlayer()
        startRecorder()
        startPlayer()
    }

    /**
     * Stops the recorder first, then releases the player, leaving audioPlayer null.
     */
    private suspend fun stopRecorderAndPlayer() {
        stopRecorder()
        stopPlayer()
    }

    @JvmName("captionCallbackOf")
    private fun getCaptionCallback(): CaptionCallback {
        return captionCallback
    }

    /**
     * 发送字幕数据
     */
    fun sendCaptionEvent(param: CaptionEventParam) {
        // Each caption event carries the current text and voice chat session ids from the session
        // context; the item and message ids come from the caller.
        val event = VoiceChatCaptionEvent(
            sessionId = getSessionContext().sessionId,
            voiceChatSessionId = getSessionContext().voiceChatSessionId,
            msgId = param.msgId,
            itemId = param.itemId,
            eventType = param.eventType.id,
            text = param.text,
            finished = param.finished,
            attachment = param.attachment,
        )
        this.param.callback.onCaptionEvent(event)
    }

    /**
     * 开始握手
     */
    fun startHandShake() {
        // Polls isHandShakeDone every 10 ms for up to 10 seconds; withTimeoutOrNull returns Unit
        // on success and null on timeout, and a timeout moves the state to Error with
        // CreateSessionFailed.
        handShakeJob = getControllerScope().launch {
            val result = withTimeoutOrNull(10 * 1_000L) {
                // 等待握手完成
                while (!isHandShakeDone) {
                    delay(10)
                }
            }
            if (result == null) {
                logE("startHandShake: 握手超时")
                updateConvState(
                    VoiceChatConvState.Error(
                        type = EnumVoiceChatErrorType.CreateSessionFailed,
                        reconnectParam = ReconnectParam(false, null)
                    )
                )
            } else {
                logD("startHandShake: 握手成功")
            }
        }
    }

    /**
     * Resets the flag and cancels the polling job, so a timeout from an earlier session cannot
     * report Error later.
     */
    private fun stopHandShake() {
        isHandShakeDone = false
        handShakeJob?.cancel()
        handShakeJob = null
    }

    /**
     * 发送音频数据
     * @param data 音频数据
     */
    private suspend fun sendAudioData(data: ByteArray) {
        // The timestamp is taken before sending, so retries below do not move it.
        lastSendTimestamp = System.currentTimeMillis()
        var result = getRtcManager().sendExternalAudioData(data)
        // 发送队列已满时稍后重试
        while (result == 17236225) {
            // Retries every 10 ms for as long as the send returns that code, with no retry limit.
            delay(10)
            result = getRtcManager().sendExternalAudioData(data)
        }
        // Only frames accepted with a result of 0 go into the upstream dump.
        if (result == 0) {
            dumpUpstreamAudioData(data)
        }
    }

    /**
     * 是否是重连
     */
    private fun isReconnect(): Boolean {
        val reconnectParam = getConvState().reconnectParam()
        logD("isReconnect: reconnectParam=$reconnectParam, leftReconnectTimes=$leftReconnectTimes")
        // A reconnect needs isReconnect set; when counting is asked for it also needs
        // leftReconnectTimes above zero. Example: starting at 3, three counted reconnects bring it
        // to 0, and the fourth is refused.
        return reconnectParam.isReconnect && !(reconnectParam.isCheckLeftReconnectTimes && leftReconnectTimes <= 0)
    }

    /**
     * 更新剩余重连次数
     */
    private fun updateLeftReconnectTimes() {
        // Only counted reconnects use up the budget; uncounted ones, such as those set up by
        // reloadConfigInner, leave it alone.
        if (getConvState().reconnectParam().isCheckLeftReconnectTimes) {
            leftReconnectTimes -= 1
        }
    }

    override fun exit(source: String) {
        getControllerScope().launch {
            // Exit keeps the session context, so a later start can resume the same text session.
            val clearContextParam = ClearContextParam(isClearContext = false)
            suspendCancelSession(source, clearContextParam)
            getRtcManager().stopPreview()
            postVoiceChatFinishIfNeeded()
            sendCaptionEvent(CaptionEventParam(eventType = EnumVoiceChatCaptionEventType.EXIT))
        }
    }

    override fun sendBizItemCreate(bizPayload: JsonObject) {
        getControllerScope().launch {
            // Launched on controllerScope and not awaited; the caller gets no result.
            sendBizItemCreateSuspend(bizPayload)
        }
    }

    override fun sendBizLLMCreate(bizPayload: JsonObject) {
        getControllerScope().launch {
            sendBizLLMCreateSuspend(bizPayload)
        }
    }

    /**
     * Callers in this file run it on controllerScope. The session context is cleared only when
     * clearContextParam asks for it.
     */
    internal suspend fun suspendCancelSession(source: String, clearContextParam: ClearContextParam) {
        logD("suspendCancelSession: 调用来源=$source")

        // 取消会话
        release(source)

        if (clearContextParam.isClearContext) {
            // 清空上下文
            clearSessionContext(source)
        }
    }

    private fun clearSessionContext(source: String) {
        getSessionContext().clear(
            source = source,
            clearSessionIdAction = {
                getSessionContext().updateSessionId(null, source)
            },
            clearVoiceChatSessionIdAction = {
                getSessionContext().updateVoiceChatSessionId(null, source)
            }
        )
    }

    private suspend fun release(source: String) {
        logD("release: 调用来源=$source")

        // Processing stops first so nothing more is sent upstream during teardown.
        stopProcessData()
        // The returned Job is not awaited: the finish message and the channel leave run later on
        // controllerScope while release goes on.
        finishSession()
        cleanBuffers()
        getConvTimer().cancel()
        // onSessionFinish is called even when no session had started.
        param.callback.onSessionFinish()

        stopIdleTimer("release")
        stopHandShake()
        // The player and recorder are stopped after the buffers are cleaned;
        // startRecorderAndPlayer must run before audio flows again.
        stopRecorderAndPlayer()
        destroyDumpUtils()

        resetReportFlag()
    }

    /**
     * The 100 ms delay gives the finish message time to go out before leaveChannel.
     */
    private fun finishSession(): Job {
        return getControllerScope().launch {
            sessionFinish()
            delay(100)
            getRtcManager().leaveChannel()
        }
    }

    private fun cleanBuffers() {
        getMicRingBuffer().clean()
        setMicRingBufferSize = 0
        refRingBuffer?.clean()
        setRefRingBufferSize = 0
        // With refRingBuffer null, stepProcessData logs and returns until initRefRingBuffer runs
        // again.
        refRingBuffer = null
        getUpstreamAudioRingBuffer().clean()
    }

    @JvmName("rtcManagerOf")
    internal fun getRtcManager(): IRTCManager {
        return rtcManager
    }

    @JvmName("rtcCallbackOf")
    private fun getRtcCallback(): VoiceChatRtcCallback {
        return rtcCallback
    }

    /**
     * Active states become Idle with no reconnect; an Error becomes Idle, keeping its reason, only
     * when a reconnect is allowed; other states stay. A reconnect then spends budget if counted,
     * asks for a new token and calls initSession.
     */
    internal suspend fun onLeaveChannelSuccess() {
        val isReconnect = isReconnect()
        logD("onLeaveChannelSuccess: isReconnect=$isReconnect")
        val state = when (getConvState()) {
            is VoiceChatConvState.Listening -> {
                VoiceChatConvState.Idle(ReconnectParam(false, null))
            }

            is VoiceChatConvState.Responding -> {
                VoiceChatConvState.Idle(ReconnectParam(false, null))
            }

            is VoiceChatConvState.Thinking -> {
                VoiceChatConvState.Idle(ReconnectParam(false, null))
            }

            is VoiceChatConvState.Error -> {
                // The reconnect flag of the new Idle is false, so leaving the channel again does
                // not start a second reconnect.
                if (isReconnect) {
                    val reason =
                        (getConvState() as VoiceChatConvState.Error).reconnectParam.reason
                    val reconnectParam = ReconnectParam(false, reason)
                    VoiceChatConvState.Idle(
                        reconnectParam,
                    )
                } else {
                    getConvState()
                }
            }

            else -> getConvState()
        }
        updateConvState(state)
        if (!isReconnect) {
            return
        }

        // 重连
        logD("onLeaveChannelSuccess: 重连")
        updateLeftReconnectTimes()
        // queryToken may clear the session context and retry once; a null result makes initSession
        // set Error with FetchTokenFailed.
        val tokenRes = queryToken()
        initSession(tokenRes)
    }

    /**
     * The event name is only logged; just the data string goes over the data channel, encoded with
     * the platform's default charset.
     */
    internal fun sendDataChannelMsg(event: String, data: String): Int {
        logD("sendDataChannelMsg: event=$event, data=$data")
        return rtcManager.sendDataChannelMsg(data.toByteArray())
    }

    /**
     * Sends over the same data channel as sendDataChannelMsg.
     */
    private fun sendSEIMsg(event: String, data: String): Int {
        logD("sendSEIMsg: event=$event, data=$data")
        return rtcManager.sendDataChannelMsg(data.toByteArray())
    }

    private fun initRefRingBuffer() {
        // The size is ten times the player rate in bytes, for example 48000 * 10 = 480000 bytes.
        refRingBuffer = ByteRingBuffer(sessionContext.playerAudioSampleRate * 10)
    }

    private fun initAudioPlayer() {
        // A player left from a pause is reused with the new sample rate; otherwise a new one is
        // created with playerCallback.
        audioPlayer.let {
            if (it == null) {
                audioPlayer = AudioPlayer(playerCallback, sessionContext.playerAudioSampleRate)
            } else {
                it.setSampleRate(sessionContext.playerAudioSampleRate)
            }
        }
    }

    internal fun setPlayerData(data: ByteArray) {
        // Data is dumped before enqueueing, and a null player only logs, so audio arriving between
        // sessions is dropped.
        dumpDownstreamAudioData(data)
        if (audioPlayer == null) {
            logE("setPlayerData: audioPlayer == null")
        }
        audioPlayer?.enqueue(data)
    }

    @Deprecated("use startRecorderAndPlayer()")
    private fun startPlayer() {
        audioPlayer?.play()
    }

    internal fun resetReceiveTTSFlagAndClearPlayerAudioQueue() {
        // Clearing the queue also sends speech stopped through onPlayerQueueEmpty.
        isReceivingTTS = false
        audioPlayer?.clearQueue()
        onPlayerQueueEmpty()
    }

    @Deprecated("use stopRecorderAndPlayer()")
    private fun stopPlayer() {
        // Also resets the first-play marker, so the next player's start is detected again.
        audioPlayer?.release(true)
        audioPlayer = null
        onPlayerStartMarkerReached.set(false)
    }

    internal fun onReceiveAudioData(data: ByteArray?) {
        if (data == null) {
            return
        }
        // Data the ring buffer does not accept does not update the mic level; the byte total
        // counts only what was written.
        val write = micRingBuffer.write(data)
        setMicRingBufferSize += write.toLong()
        if (write <= 0) {
            return
        }
        // 在主线程回调麦克风音量
        ThreadPoolUtil.runOnUiThread {
            // The RMS level is computed and delivered on the UI thread for each accepted chunk.
            param.callback.onMicSoundLevel(AudioDataUtils.calculateRMSLevel(data))
        }
    }

    @Deprecated("use startRecorderAndPlayer()")
    private suspend fun startRecorder() {
        // A recorder start failure is logged only; the conversation state is not changed.
        val startResult = customRecorder.start()
        if (startResult.isFailure) {
            logE("startRecorder: 启动麦克风失败 startResult=${startResult.exceptionOrNull()?.localizedMessage}")
        }
    }

    @Deprecated("use stopRecorderAndPlayer()")
    private suspend fun stopRecorder() {
        customRecorder.stop()
    }

    private fun startProcessData(): Job {
        // The engine is created and started inside the job, so it is set up on the processing
        // scope's dispatcher before the first step.
        return processDataScope.launch {
            // 创建并启动SGP引擎后循环处理数据
            sgpEngine?.let {
                it.create()
                it.start()
            }
            // Runs until stopProcessData cancels the job; steps that lack data return at once and
            // the loop runs again.
            while (isActive) {
                stepProcessData()
            }
        }
    }

    private fun stopProcessData() {
        // The loop is cancelled first; the engine is stopped and deleted 100 ms later on the
        // processing scope.
        processDataJob?.cancel()
        processDataJob = null
        processDataScope.launch {
            delay(100)
            sgpEngine?.apply {
                stop()
            }
            sgpEngine?.apply {
                delete()
            }
        }
    }

    @OptIn(ExperimentalTime::class)
    private suspend fun stepProcessData() {
        // 数据够了, 才能做送审
        // 这里建议都用 16k 录音数据
        val availableUplinkLen = micRingBuffer.available
        val refRingBuffer = refRingBuffer
        if (refRingBuffer == null) {
            logE("stepProcessData: refRingBuffer is null!")
            return
        }
        val availableDownlinkLen = refRingBuffer.available

        val stepRange = 256
        val uplinkLen = stepRange
        // The reference read scales with the player rate: at 48000 Hz it is 48000 / 16000 * 256 =
        // 768 bytes; at 16000 Hz it is 256.
        val downlinkLen = (sessionContext.playerAudioSampleRate.toDouble() / 16000 * stepRange).toInt()
        if (availableUplinkLen < uplinkLen) return
        if (availableDownlinkLen < downlinkLen) return
        val upInput = micRingBuffer.read(uplinkLen)
        val downInput = refRingBuffer.read(downlinkLen)

        // The reference audio is resampled to 16000 Hz and merged with the mic data into one
        // stereo input.
        val downInput16k = SampleRateUtils.resamplePcm(downInput, sessionContext.playerAudioSampleRate, 16000, stepRange)
        val input = AudioDataUtils.mergeMonoToStereo(upInput, downInput16k)

        dumpAECInData(input)

        // Holds the engine's output, 256 * 2 = 512 bytes per step.
        val outputAudioBytes = ByteArray(stepRange * 2)
        var result: Int? = null

        measureTime {
            // ttsRoundSequenceId and the player level go to the engine on each step; the measured
            // duration is not used.
            result = sgpEngine?.stepProcessInputAudio(input, outputAudioBytes, ttsRoundSequenceId, playerSoundLevel.toFloat())
        }

        dumpAECOutData(outputAudioBytes)

        // Any result other than 0, including null when there is no engine, drops this step's
        // output.
        if (result != 0) {
            logEOnDebug("stepProcessData: error, result=$result")
            return
        }

        // Mute drops the processed audio after the engine has run, so the engine still receives
        // the input.
        if (controllerState.isMute) {
            return
        }

        // Audio goes up only in Listening, unless the state has isDuplex set.
        if (convState == VoiceChatConvState.Listening || controllerState.isDuplex) {
            // 双工模式下, 即使处于 TTSPlaying 或者 Processing 状态生成音频数据, 也可以上行
            upstreamAudio(outputAudioBytes)
        }

    }

    private suspend fun upstreamAudio(data: ByteArray) {
        // At most one 640-byte frame is sent per call. Example: two 512-byte writes give 1024
        // bytes, one frame goes and 384 stay; the next write makes 896, another frame goes and 256
        // stay.
        upstreamAudioRingBuffer.write(data)
        val minTimesliceLen = 320 * 2 // 每帧 640 字节被认为是一个有效的时间片
        if (upstreamAudioRingBuffer.available < minTimesliceLen) {
            return
        }
        val readDataUpAudio = upstreamAudioRingBuffer.read(minTimesliceLen)
        sendAudioData(readDataUpAudio)
    }

    @Suppress("SameParameterValue")
    internal fun sendBroadCastTimerString(seconds: Int) {
        // Broadcasts the formatted duration under "update_timer_string_action" with the key
        // "timer_string".
        val intent = Intent("update_timer_string_action")
        intent.putExtra("timer_string", MediaTimeFormatter.formatDuration(seconds.toInt()))
        param.activity.sendBroadcast(intent)
    }

    private fun startIdleTimer() {
        // Starts only while idle checks are enabled, so pause disables the timeout.
        if (isIdleTimeoutCheckEnabled) {
            idleTimer.start(true)
        }
    }

    private fun resetIdleTimer() {
        // Restarts only a timer that is running; a stopped timer stays stopped.
        if (idleTimer.isRunning) {
            idleTimer.cancel()
            startIdleTimer()
        }
    }

    internal fun stopIdleTimer(source: String) {
        logD("stopIdleTimer: source=$source")
        idleTimer.cancel()
    }

    /**
     * The idle timeout goes through handleResponse as an ERROR event, so callbacks handle it like
     * a server error.
     */
    internal fun mockIdleTimeoutErrorResponse() = controllerScope.launch {
        val errorObj = Error(code = EnumVoiceChatErrorType.IdleTimeout.code.toString())

        val rsp = ErrorResponse(
            type = EnumVoiceChatWebRtcResponseType.ERROR.id,
            error = errorObj
        )

        handleResponse(JSON.toJSONString(rsp))
    }


    /**
     * Enabling starts the timer whatever the conversation state is; onDialogStateChanged stops it
     * on the next state other than Listening.
     */
    private fun setEnableIdleTimeoutCheck(enable: Boolean) {
        this.isIdleTimeoutCheckEnabled = enable
        if (enable) {
            startIdleTimer()
        } else {
            stopIdleTimer("disable idle timeout check")
        }
    }

    // 性能数据上报部分


    private fun resetReportFlag() {
        isReportedTTSFirstPackageInCurrentSessionLifecycle = false
    }

    // 等待会话 id 就绪后再上报
    private fun checkVoiceChatSessionIdBeforeReport(reporter: (VoiceChatReportParam) -> Unit) = controllerScope.launch {
        // The timestamp is taken when the reporter is set up, not when the session id arrives, so
        // reports show when the event happened.
        val nowTimestamp = System.currentTimeMillis()
        // Suspends until voiceChatSessionIdFlow gives an id, then reports once with that id.
        val voiceChatSessionId = sessionContext.voiceChatSessionIdFlow.waitUntil().first()
        val param = VoiceChatReportParam(
            sessionId = voiceChatSessionId,
            timestamp = nowTimestamp,
            version = "rtc"
        )
        reporter(param)
    }

    // 可以调用多次, 保证仅上报一次
    internal fun reportTTSFirstPackageSuccessIfNeeded() {
        // The flag is set before the report is launched, so repeated calls during the wait do not
        // report twice.
        if (isReportedTTSFirstPackageInCurrentSessionLifecycle) {
            return
        }
        isReportedTTSFirstPackageInCurrentSessionLifecycle = true

        checkVoiceChatSessionIdBeforeReport { reportParam ->
            VoiceChatTracker.reportTTSFirstPackageSuccess(reportParam)
        }
    }


    // audio dump

    private fun dumpAECInData(data: ByteArray) {
        aecInDumpUtil?.dump(data)
    }

    private fun dumpAECOutData(data: ByteArray) {
        aecOutDumpUtil?.dump(data)
    }

    private fun dumpUpstreamAudioData(data: ByteArray) {
        upstreamAudioDumpUtil?.dump(data)
    }

    private fun dumpDownstreamAudioData(data: ByteArray) {
        downstreamAudioDumpUtil?.dump(data)
    }

    private fun createDumpUtils() {
        // Fresh dump utilities are created for each session and dropped in release.
        aecInDumpUtil = AudioDumpUtils("voice_chat_aec_in_stereo")
        aecOutDumpUtil = AudioDumpUtils("voice_chat_aec_out_stereo")
        upstreamAudioDumpUtil = AudioDumpUtils("voice_chat_upstream_stereo")
        downstreamAudioDumpUtil = AudioDumpUtils("voice_chat_downstream_mono")
    }

    private fun destroyDumpUtils() {
        aecInDumpUtil = null
        aecOutDumpUtil = null
        upstreamAudioDumpUtil = null
        downstreamAudioDumpUtil = null
    }

    private fun logDOnDebug(msg: String) {
        if (DeveloperUtil.enable()) {
            logD(msg)
        }
    }

    internal fun logD(msg: String) {
        // Debug lines include the current thread and this controller's hashCode, so lines from
        // different instances can be told apart.
        TLogger.debug(TAG, "🟢 " + Thread.currentThread() + " hashCode=" + hashCode() + " " + msg)
    }

    private fun logI(msg: String) {
        TLogger.info(TAG, "🟢 " + Thread.currentThread() + "  " + msg)
    }

    private fun logW(msg: String) {
        TLogger.warn(TAG, "🟡 " + Thread.currentThread() + "  " + msg)
    }


    private fun logEOnDebug(msg: String) {
        if (DeveloperUtil.enable()) {
            logE(msg)
        }
    }

    internal fun logE(msg: String, isReportMonitor: Boolean = true) {
        // Errors are also shown as debug messages and, unless isReportMonitor is false, reported
        // to VoiceChatExceptionMonitor.
        TLogger.error(TAG, "🔴 " + Thread.currentThread() + "  " + msg)
        callbackDebugMsg("异常：$msg")
        if (isReportMonitor) {
            VoiceChatExceptionMonitor.report(msg)
        }
    }

    private fun isNetWorkAvailable(): Boolean {
        return NetworkUtil.isConnected(param.activity)
    }

    private fun postVoiceChatFinishIfNeeded() {
        // Without a text session id, or without an event name to post under, no finish event is
        // posted.
        if (getSessionContext().sessionId.isNullOrEmpty()) {
            logW("postVoiceChatFinish: textSessionId 为空，不向主 chat 抛事件插入气泡")
            return
        }

        if (param.postVoiceChatFinishEventName.isNullOrEmpty()) {
            return
        }
        // Uses the call timer's start and end timestamps for the reported duration.
        val (startTime, finishTime) = getConvTimer().startTimestamp to getConvTimer().endTimestamp
        val resultParam = VoiceChatResultParam().also {
            it.textSessionId = getSessionContext().sessionId
            it.textMsgId = getSessionContext().lastMsgId
            it.startTime = startTime
            it.finishTime = finishTime

            it.agentId = getSessionContext().agentId
            it.sessionId = getSessionContext().voiceChatSessionId
        }
        logD("postVoiceChatFinish: voice chat 结束，向外抛事件, param=${JSON.toJSONString(resultParam)}")
        val messageEvent = MessageEvent(param.postVoiceChatFinishEventName, resultParam)
        // Posted on the default EventBus under the caller-given event name.
        EventBus.getDefault().post(messageEvent)
    }

    internal fun convertToStandardResponseIfNeeded(uid: String?, msg: String): String {
        // Messages from uid "server" pass through unchanged; for any other sender only a header
        // name of "AvatarStatusChanged" with a known, changed status is rewritten.
        if (uid == "server") {
            return msg
        }
        logD("convertToStandardResponseIfNeeded: uid - $uid $msg")
        val eventType = try {
            // A message that does not parse is logged without a monitor report and returned
            // unchanged.
            getGson().fromJson<JsonObject>(msg, JsonObject::class.java)?.getAsJsonObject("header")?.get("name")?.asString
        } catch (e: Throwable) {
            logE("handleResponse: 解析 type 失败, msg=$msg", false)
            null
        }
        if (eventType != "AvatarStatusChanged") {
            return msg
        }
        val avatarStatusChanged = try {
            getGson().fromJson(msg, AvatarStatusChanged::class.java)
        } catch (e: Throwable) {
            null
        }
        val currentStatus = avatarStatusChanged?.payload?.currentStatus
        // An unknown or missing status returns the message unchanged and keeps the stored status.
        val newState = EnumAvatarState.fromName(currentStatus) ?: return msg
        if (newState == currentAvatarStatus) {
            return msg
        }
        logD("convertToStandardResponseIfNeeded: 数字人状态变化, old=${currentAvatarStatus?.name}, new=${newState.name} $isInterrupted")
        currentAvatarStatus = newState
        val standardResponse = when (newState) {
            // SPEAKING becomes OUTPUT_AUDIO_BUFFER_STARTED with a random "mock_" response id.
            EnumAvatarState.SPEAKING -> OutputAudioBufferStarted(
                responseId = "mock_" + IdUtils.createUUID(),
                type = EnumVoiceChatWebRtcResponseType.OUTPUT_AUDIO_BUFFER_STARTED.id
            )
            EnumAvatarState.LISTENING -> {
                // LISTENING after a held-back server cancel becomes RESPONSE_CANCELED with
                // isRealResponseCanceled set, so handleResponse forwards it; otherwise it becomes
                // OUTPUT_AUDIO_BUFFER_STOPPED.
                if (isInterrupted) {
                    isInterrupted = false
                    val clientEventId = "mock_" + IdUtils.createUUID()
                    isRealResponseCanceled = true
                    GeneralResponse(
                        type = EnumVoiceChatWebRtcResponseType.RESPONSE_CANCELED.id,
                        eventId = clientEventId
                    )
                } else {
                    OutputAudioBufferStopped(
                        responseId = "mock_" + IdUtils.createUUID(),
                        type = EnumVoiceChatWebRtcResponseType.OUTPUT_AUDIO_BUFFER_STOPPED.id
                    )
                }
            }
        }
        val msgForLocal = getGson().toJson(standardResponse)
        return msgForLocal
    }

    /**
     * Sends a MOCK_AVATAR_ERROR code through handleResponse on controllerScope; initSession calls
     * it when an avatar channel query fails.
     */
    @Suppress("unused")
    private fun mockAvatarErrorResponse(): Job {
        return getControllerScope().launch {
            handleResponse(JSON.toJSONString(ErrorResponse(
                type = EnumVoiceChatWebRtcResponseType.ERROR.id,
                error = Error(
                    code = EnumVoiceChatErrorType.MOCK_AVATAR_ERROR.code.toString()
                )
            )))
        }
    }

    private fun callbackDebugMsg(msg: String) {
        // Debug text reaches convHost only when DeveloperUtil.enable() is true.
        if (DeveloperUtil.enable()) {
            param.convHost.debugMsg(msg)
        }
    }

    private fun copyToClipboard(label: String, text: String) {
        // Puts the text on the system clipboard as a plain-text clip with the given label.
        val clipboard = param.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(label, text)
        clipboard.setPrimaryClip(clip)
    }

    // The controller's fields in the call forms its parts use
    @JvmName("gsonOf")
    private fun getGson(): Gson = gson

    @JvmName("sessionContextOf")
    private fun getSessionContext(): VoiceChatSessionContext = sessionContext

    @JvmName("controllerScopeOf")
    private fun getControllerScope() = controllerScope

    @JvmName("convTimerOf")
    private fun getConvTimer(): CountUpTimer = convTimer

    @JvmName("convStateOf")
    private fun getConvState(): VoiceChatConvState = convState

    @JvmName("micRingBufferOf")
    private fun getMicRingBuffer(): ByteRingBuffer = micRingBuffer

    @JvmName("upstreamAudioRingBufferOf")
    private fun getUpstreamAudioRingBuffer(): ByteRingBuffer = upstreamAudioRingBuffer

    @JvmName("responseCallbacksOf")
    private fun getResponseCallbacks(): List<IVoiceChatRTCResponseCallback> = responseCallbacks

    private fun onConfigReceived(configResult: Result<VoiceChatConfig>) {
        // Called on the main thread from reloadConfigInner with the Result as received.
        param.callback.onReloadConfig(configResult)
    }

    /** The server signed this user out (LOGIN_ERROR): the app signs out too. */
    internal suspend fun loginAction() = logOutUser()
}
