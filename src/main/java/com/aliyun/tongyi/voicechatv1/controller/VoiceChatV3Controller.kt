/*
 * Runs one realtime voice chat over an RTC channel: it fetches cloud config and a token, queries
 * channel info, joins the channel and then exchanges JSON events with the server over the data
 * channel. Incoming messages enter handleResponse, which reads the event type and passes the
 * parsed bean to the caption callback and then the controller callback. Avatar status messages
 * from other peers are first rewritten into standard events by convertToStandardResponseIfNeeded.
 * Conversation state lives in a MutableStateFlow that only updateState writes, and most work is
 * launched on controllerScope, whose dispatcher is also given to the RTC manager for its
 * callbacks. init must run on the main thread so that lifecycle events register the app-state and
 * network listeners; onLeaveChannelSuccess uses the reconnect param of the current state to decide
 * whether to fetch a new token and rejoin.
 */
package com.aliyun.tongyi.voicechatv1.controller

import android.content.Intent
import androidx.annotation.MainThread
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.alibaba.fastjson.JSON
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.alirtc.TYRtcUtil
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
import com.aliyun.tongyi.kit.BYTE_0
import com.aliyun.tongyi.kit.SingleThreadCoroutineScope
import com.aliyun.tongyi.kit.utils.AudioDumpUtils
import com.aliyun.tongyi.kit.utils.CoroutineUtils
import com.aliyun.tongyi.kit.utils.CountUpTimer
import com.aliyun.tongyi.kit.utils.CountUpTimerParam
import com.aliyun.tongyi.kit.utils.IdUtils
import com.aliyun.tongyi.kit.utils.MediaTimeFormatter
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.atLeastEmpty
import com.aliyun.tongyi.lifecycle.AppStateListener
import com.aliyun.tongyi.network.AppException
import com.aliyun.tongyi.network.utils.NetworkStateNotify
import com.aliyun.tongyi.network.utils.NetworkUtil
import com.aliyun.tongyi.utils.DeveloperUtil
import com.aliyun.tongyi.voicechat.VoiceChatExceptionMonitor
import com.aliyun.tongyi.voicechat.bean.VoiceChatResultParam
import com.aliyun.tongyi.voicechatv1.VoiceChatReportParam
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
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.velriria.codec.service.toAudioType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.greenrobot.eventbus.EventBus

/**
 * Observes the host activity's lifecycle and the app's foreground and background changes, and
 * implements the controller interface the page drives; the annotation points callers at
 * VoiceChatControllerCreator for building instances.
 */
@Deprecated("请用 VoiceChatControllerCreator 创建实例")
class VoiceChatV3Controller(internal val param: VoiceChatControllerParam) :
  DefaultLifecycleObserver, AppStateListener, IVoiceChatController {

  companion object {
    private const val TAG = "VoiceChatV3Controller"

    /**
     * Server error codes for which queryToken clears the session context and asks for a token one
     * more time.
     */
    private val CLEAR_SESSION_RETRY_QUERY_TOKEN_ERROR_CODE =
      setOf("SESSION_NO_EXIST", "SESSION_CLOSED", "SESSION_GENERATING")

    private const val IDLE_TIMEOUT_SECONDS = 60

    private const val RTC_SERVER_ID = "server"
        // Hot-patch hook: when a patch supports a method id, the call is dispatched to the patch instead
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
  }

  /**
   * One shared Gson reads incoming events and serialises outgoing requests.
   */
  internal val gson: Gson by lazy { Gson() }
  /**
   * Created lazily on first use; its name carries this instance's hashCode, so logs from two
   * controllers can be told apart.
   */
  internal val controllerScope: SingleThreadCoroutineScope by lazy {
    CoroutineUtils.createSingleThreadScope(
      TAG,
      null,
      "${TAG}_${hashCode()}",
      ControllerScopeLogger(this),
    )
  }

  /**
   * Registered in onCreate and unregistered in onDestroy, together with the listener below.
   */
  private val networkStateNotify by lazy { NetworkStateNotify() }
  private val networkStateListener by lazy { NetworkStateListenerImpl(this) }


  // 语音对话的上下文
  override val sessionContext = VoiceChatSessionContext(TAG).apply {
    // Seeds the text session id, last message id and agent id from the constructor param; the
    // voice-chat session id is filled in later, from session.created.
    updateSessionId(param.sessionId, "sessionContext 初始化")
    updateLastMsgId(param.lastMsgId, "sessionContext 初始化")
    updateAgentId(param.agentId, "sessionContext 初始化")
  }


  /**
   * Order matters: every event reaches the caption callback before the controller callback. The
   * list and both callbacks are lazy, so they are built when the first event is handled.
   */
  private val responseCallbacks by lazy {
    listOf(
      captionCallback,
      controllerResponseCallback,
    )
  }
  private val controllerResponseCallback by lazy { VoiceChatV3ControllerResponseCallback(this) }
  private val captionCallback by lazy { VoiceChatV3ControllerCaptionCallback(this) }

  // <editor-fold desc="音视频实时连接生命周期">

  private var leftReconnectTimes = 3

  // </editor-fold>

  // <editor-fold desc="音视频连接管理">

  internal val rtcManager by lazy {
    // RTC manager callbacks get the controller scope's dispatcher, so they run where the rest of
    // the controller's work runs; Dispatchers.IO is used only if the scope carries no dispatcher.
    val coroutineContext = controllerScope.coroutineContext[CoroutineDispatcher] ?: Dispatchers.IO
    // The player sample rate is read from sessionContext when the manager is created;
    // setupOutputAudioInfo later pushes the rate chosen for the channel through updateConfig.
    // Microphone capture is mono at 16000 Hz.
    val initParam = RTCManagerInitParam(
      TAG,
      param.activity,
      RTCInitCallbackParam(rtcCallback, coroutineContext),
      RTCAudioConfig(
        false,
        AudioConfig(
          playerChannelCount = 1,
          playerSampleRate = sessionContext.playerAudioSampleRate,
          recorderChannelCount = 1,
          recorderSampleRate = 16000,
        ),
      ),
      RTCVideoConfig(
        RTCLocalVideoConfig(
          param.videoConfig.localConfig.isEnableLocalVideo,
          param.videoConfig.localConfig.onCreatedSurfaceView,
        ),
        RTCRemoteVideoConfig(
          param.videoConfig.remoteConfig.isEnableRemoteVideo,
          param.videoConfig.remoteConfig.onRemoteVideoFirstFrameReceived,
          param.videoConfig.remoteConfig.onRemoteVideoFrame,
        ),
      ),
    )
    RTCService.createRTCManager(initParam)
  }

  /**
   * Lazy, but first read while rtcManager builds its init param.
   */
  private val rtcCallback by lazy { RtcCallbackListener(this) }

  // </editor-fold>

  // <editor-fold desc="语音对话中的文本相关">

  internal var responseId: String? = null

  // </editor-fold>

  // <editor-fold desc="DashScope语音相关">

  // 当前音频数据中识别id
  internal var itemId: String? = null

  // audio
  private var continuousSilentAudioLength = 0

  // 当前仍然在播放中的音频的总大小
  internal var currentLoopTTSTotalSize: Long = Long.MAX_VALUE
  /**
   * Bytes of TTS played in the current loop. When resetCheckPlayFinishFlag sets the total to
   * Long.MAX_VALUE, no played count can reach it until a real total is stored.
   */
  internal var currentLoopTTSPlaySize: Int = 0
  /**
   * Set by reportTTSFirstPackageSuccessIfNeeded and cleared by release through resetReportFlag, so
   * the first-package report goes out once per session.
   */
  private var isReportedTTSFirstPackageInCurrentSessionLifecycle: Boolean = false

  /**
   * Non-null only between createDumpUtils, called on session.created, and destroyDumpUtils, called
   * in release.
   */
  private var playerDataDumpUtil: AudioDumpUtils? = null // 播放的ai的音频的dump

  // </editor-fold>

  // <editor-fold desc="定时器">

  private val convTimer by lazy {
    // Conversation duration timer: started in onSessionCreated and cancelled in release; its start
    // and end timestamps go into the finish event.
    CountUpTimer(CountUpTimerParam(
      ConvTimerTickHandler(this),
    ))
  }

  /**
   * While false, startIdleTimer does nothing; pause turns it off and resume turns it back on.
   */
  private var isIdleTimeoutCheckEnabled = true

  // 空闲超时计时器
  private val idleTimer by lazy {
    // Started each time the dialog enters Listening, and stopped on any other dialog state, on
    // release and on destroy.
    CountUpTimer(CountUpTimerParam(
      IdleTimerTickHandler(this),
    ))
  }

  // </editor-fold>

  // <editor-fold desc="视频相关">

  private val _videoController by lazy { VoiceChatVideoControllerImpl(this) }
  /**
   * Reading _videoController here creates it during construction. VoiceChatVideoControllerImpl gets this
   * controller before the properties declared below are initialised.
   */
  override val videoController: IVideoController = _videoController

  // </editor-fold>

  // <editor-fold desc="avatar">

  private var currentAvatarStatus: EnumAvatarState? = null
  // </editor-fold>

  private var isRealResponseCanceled = false
  /**
   * Avatar mode only. A server response.canceled sets isInterrupted, so the next LISTENING avatar
   * status becomes a canceled event instead of a buffer-stopped event, and that event sets
   * isRealResponseCanceled so it gets through handleResponse.
   */
  private var isInterrupted = false

  /**
   * Has the same lifetime as playerDataDumpUtil.
   */
  private var micAudioDumpUtil: AudioDumpUtils? = null


    /**
     * Must be called on the main thread because it adds a lifecycle observer. Adding the observer
     * replays lifecycle events up to the current state, so onCreate registers the listeners even
     * if the activity already exists.
     */
    @MainThread
    fun init() {
        // 页面容器监听声明活动周期
        param.activity.lifecycle.addObserver(this)

        // 监听状态变化
        param.activity.lifecycleScope.launch {
            // distinctUntilChanged keeps the collector from running on state updates that leave
            // convState unchanged, such as a mute toggle.
            val flow = stateFlow.map {
                return@map it.convState
            }.distinctUntilChanged()
            flow.collect(::collectConvState)
        }

        // 监听状态变化
        param.activity.lifecycleScope.launch {
            // Applies the same filtering to the mute flag, which MuteStateCollector receives.
            val flow = stateFlow.map {
                return@map it.isMute
            }.distinctUntilChanged()
            flow.collect(MuteStateCollector(this@VoiceChatV3Controller))
        }
    }
    /**
     * Follows each conv state change on the page's main thread (the state itself is written by
     * updateConvState, which also tells the callback).
     */
    private fun collectConvState(state: VoiceChatConvState) {
        logD("collectConvState: ${state.name}")
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Both registrations made here are undone in onDestroy.
        QianWenApplication.getInstance().tyActivityLifecycleCallbacks.registerAppStateListener(this)
        networkStateNotify.registerNotify(
            param.activity,
            networkStateListener,
        )
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        logD("onDestroy")
        QianWenApplication.getInstance().tyActivityLifecycleCallbacks.unregisterAppStateListener(this)
        networkStateNotify.unregisterNotify(param.activity)
        // Teardown runs on the controller scope: the idle timer stops and the RTC manager is
        // released before the scope itself is closed.
        controllerScope.launch {
            stopIdleTimer(source = "onDestroy，页面生命周期销毁")
            rtcManager.release()
            logD("closeThread: before delay")
            // The scope stays open for 2000 ms after release, so work launched on it before or
            // during release still has time to run before close.
            delay(timeMillis = 2000)
            logD("closeThread: after delay")
            controllerScope.close(source = "closeThread")
        }
    }

    override fun onEnterBackground() {
        controllerScope.launch {
            // Tells the server the camera is paused before muting it, with 200 ms between the
            // message and the mute.
            val request = GeneralRequest(type = EnumVoiceChatWebRtcRequestType.INPUT_VIDEO_BUFFER_LOCAL_CAMERA_PAUSED.id)
            sendSEIMsg(request.type.atLeastEmpty(), gson.toJson(request))
            delay(200)
            rtcManager.muteLocalCamera(true)
        }
    }

    override fun onEnterForeground() {
        controllerScope.launch {
            // Runs in the reverse order of onEnterBackground: the camera is unmuted first, and the
            // resumed message follows 200 ms later.
            rtcManager.muteLocalCamera(false)
            delay(200)
            val request = GeneralRequest(type = EnumVoiceChatWebRtcRequestType.INPUT_VIDEO_BUFFER_LOCAL_CAMERA_RESUMED.id)
            sendSEIMsg(request.type.atLeastEmpty(), gson.toJson(request))
        }
    }

    /**
     * ## 通话状态流
     */
    private val _stateFlow by lazy {
        // Starts from a default VoiceChatControllerState; every later change goes through
        // updateState.
        return@lazy MutableStateFlow(value = VoiceChatControllerState())
    }
    override val stateFlow: StateFlow<VoiceChatControllerState> = _stateFlow.asStateFlow()
    private val controllerState: VoiceChatControllerState
        get() {
            return stateFlow.value
        }
    val convState: VoiceChatConvState
        get() {
            return stateFlow.value.convState
        }
    /**
     * MutableStateFlow.update may call the reducer more than once when writes race, so reducers
     * passed here should only compute the new state and have no side effects.
     */
    override fun updateState(reducer: (VoiceChatControllerState) -> VoiceChatControllerState) {
        _stateFlow.update {
            return@update reducer(it)
        }
    }


    // 更新会话状态
    internal fun updateConvState(state: VoiceChatConvState) {
        // Reads the old state before writing, so the callback gets both values; an equal state
        // returns early and fires no callback.
        val oldState = convState
        logD("updateConvState: old=${oldState.name}, new=${state.name}")
        if (oldState == state) {
            return
        }
        updateState({
            it.copy(convState = state)
        })
        // 状态变更回调
        param.callback.onConvStateChanged(oldState, state)
    }

    /**
     * 首次连接，，拉取云端配置
     */
    override fun start(isEnableConfigCache: Boolean) {
        controllerScope.launch {
            // Performs the first config load and keeps the session ids (isClearSessionId false),
            // unlike restart.
            reloadConfigInner("首次连接", false, isEnableConfigCache)
        }
    }

    /**
     * 暂停会话
     */
    override fun pause(source: String) {
        logD("pause: 调用来源=$source")
        controllerScope.launch {
            // interrupt only launches the cancel and does not wait for it.
            interrupt(source)
            // Disabling the idle check also stops the idle timer, so a paused chat cannot time
            // out.
            setEnableIdleTimeoutCheck(false)
            stopRecorderAndPlayer()
        }
    }

    /**
     * 继续会话
     */
    override fun resume() {
        logD("resume")
        controllerScope.launch {
            // Re-enabling the check starts the idle timer at once, whatever the dialog state is.
            setEnableIdleTimeoutCheck(true)
            startRecorderAndPlayer()
        }
    }

    /**
     * 更新云端配置
     */
    private fun reloadConfigInner(
        source: String,
        isClearSessionId: Boolean,
        isEnableConfigCache: Boolean,
    ): Job = controllerScope.launch {
        logD("reloadConfig: 调用来源=$source, isClearSessionId=$isClearSessionId")
        // The idle branch below returns before the later clearing, so an Idle or Error session is
        // cleared here, before the token request starts.
        if (isClearSessionId && (convState is VoiceChatConvState.Idle || convState is VoiceChatConvState.Error)) {
            sessionContext.updateVoiceChatSessionId(null, "reloadConfig")
            sessionContext.updateLastMsgId(null, "reloadConfig")
        }
        // The config and token requests start together, both before the engine wait below, so
        // their network time overlaps that wait. The token is awaited only on the idle path.
        val fetchConfigDeferred = async { VoiceChatV3ControllerConfigResultDeferred(this@VoiceChatV3Controller, isEnableConfigCache).fetchConfig() }
        val fetchTokenDeferred = async { VoiceChatV3ControllerTokenDeferred(this@VoiceChatV3Controller).fetchToken() }

        // 如果引擎正在销毁中，等待引擎销毁完成
        val engineHelper = RTCEngineHelper
        // If the RTC engine is still being destroyed, this waits up to 3000 ms for it before going
        // on.
        if (engineHelper.stateFlow.value.isEngineDestroying) {
            logW("reloadConfig: 引擎正在销毁中，等待引擎销毁完成")
            val waitTime = engineHelper.waitEngineDestroyed(3000L)
            logW("reloadConfig: 引擎销毁完成，等待时间=$waitTime")
        }

        val config = fetchConfigDeferred.await()
        // The config, or null on failure, is stored and then handed to the reload result on the
        // main thread before the null check, so the page also sees failures.
        sessionContext.updateVoiceChatConfig("请求完 config 接口", config.getOrNull())
        withContext(Dispatchers.Main) {
            VoiceChatV3ControllerReloadConfigResult(this@VoiceChatV3Controller, config).reloadConfig()
        }
        // 只有 fetchConfig 成功后，才进入会话创建环节
        if (config.getOrNull() == null) {
            logE("reloadConfig: config 为空")
            // A failed config is final here: the Error state carries no reconnect.
            updateConvState(VoiceChatConvState.Error(
                EnumVoiceChatErrorType.FetchConfigFailed,
                ReconnectParam(false, null),
            ))
            return@launch
        }

        // An Error state first becomes Idle with the same reconnect param, so the idle check below
        // passes and a new session is started.
        val errorState = convState as? VoiceChatConvState.Error
        if (errorState != null) {
            // 从错误状态回到空闲状态
            updateConvState(VoiceChatConvState.Idle(errorState.reconnectParam))
        }
        val isIdle = convState is VoiceChatConvState.Idle
        // A live session is set to Idle with a reconnect param and then cancelled, and no new
        // session is started here. If onLeaveChannelSuccess later sees that Idle state with
        // reconnect on, it fetches a token and calls initSession itself.
        if (!isIdle) {
            // 非空闲状态时先取消当前会话
            updateConvState(VoiceChatConvState.Idle(ReconnectParam(true, null, false)))
            suspendCancelSession(
                source = source,
                clearContextParam = ClearContextParam(false)
            )
        } else {
            // Launches a report that waits for a voice-chat session id to appear; the token step
            // below does not wait for it.
            checkVoiceChatSessionIdBeforeReport(VoiceChatV3ControllerReloadConfigInitiate)

            // Idle path: the token is awaited, then initSession queries channel info and joins the
            // channel.
            val token = fetchTokenDeferred.await()
            initSession(token)
            return@launch
        }
        // Reached only on the cancel path, because the idle branch returns first.
        if (isClearSessionId) {
            sessionContext.updateVoiceChatSessionId(null, "reloadConfig")
            sessionContext.updateLastMsgId(null, "reloadConfig")
        }
    }



    /**
     * Returns the token string or null. Example: a first call that fails with AppException
     * SESSION_CLOSED clears the session context and makes one more request, and a second failure
     * of any kind gives null; any other first error gives null at once.
     */
    suspend fun queryToken(): String? {
        val result = queryTokenReal()
        return if (result.isSuccess) {
            result.getOrNull()?.token?.value
        } else {
            // Session-related errors: drop the stale session context and retry once
            val exception = result.exceptionOrNull()
            if (exception is AppException && exception.errCode in CLEAR_SESSION_RETRY_QUERY_TOKEN_ERROR_CODE) {
                clearSessionContext("清除 context 后重试请求 queryToken")
                queryTokenReal().getOrNull()?.token?.value
            } else {
                null
            }
        }
    }

    /**
     * Reads sessionId and lastMsgId at call time, so the retry in queryToken sends whatever
     * clearSessionContext left in the context.
     */
    private suspend fun queryTokenReal(): Result<QueryTokenResponse> {
        return VoiceChatAPI.queryToken(
            QueryTokenRequest(
                param.queryTokenSessionType,
                sessionContext.sessionId,
                sessionContext.lastMsgId
            )
        )
    }

    private suspend fun initSession(token: String?) {
        // A null or blank token ends in the FetchTokenFailed error state with no reconnect, and
        // nothing is joined.
        if (token.isNullOrBlank()) {
            logE("initSession: token 为空")
            updateConvState(
                VoiceChatConvState.Error(EnumVoiceChatErrorType.FetchTokenFailed, ReconnectParam(false, null))
            )
            return
        }

        // The digital human ids are sent only when a voice chat config is present; otherwise both
        // avatar fields are null.
        val digitalHumanConfig = sessionContext.voiceChatConfig?.let {
            VoiceChatUtils.getDigitalHumanConfig(it, param.currentSubScene)
        }
        // Any request failure, or a response without rtcParam, gives null here.
        val channelInfo = VoiceChatAPI.queryChannelInfo(
            token,
            QueryChannelInfoRequest(
                model = param.model.id,
                bizPayload = BizPayload(
                    sessionId = sessionContext.sessionId,
                    agentId = sessionContext.agentId,
                    avatarChatConfigId = digitalHumanConfig?.configId,
                    avatarInstanceId = digitalHumanConfig?.instanceId
                ),
                session = Session(
                    subScene = param.model.subScene(),
                    inputAudioChannels = 1
                )
            )
        ).getOrNull()?.rtcParam
        if (channelInfo == null) {
            logE("initSession: channelInfo 为空")
            // Avatar chats report the failure as a synthetic ERROR event through handleResponse,
            // so it reaches the callbacks like a server error; other chats go straight to the
            // FetchChannelInfoFailed state.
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
        // Must run before joinChannel, so the player sample rate and TTS format are set before the
        // channel is joined.
        setupOutputAudioInfo(channelInfo)
        // userId fills two consecutive parameters of the join param; the synchronous result is
        // only logged.
        val joinChannelResult = rtcManager.joinChannel(
            RTCJoinChannelParam(
                channelInfo.token,
                channelInfo.channel,
                channelInfo.userId,
                channelInfo.userId,
                channelInfo.appId,
                channelInfo.nonce,
                null,
                channelInfo.timestamp
            )
        )
        logD("initSession: joinChannel 同步返回结果=$joinChannelResult")
    }

    private fun setupOutputAudioInfo(channelInfo: RtcParam) {
        val originalSampleRate = channelInfo.outputAudioSampleRate
        // The channel's sample rate is replaced by its entry in
        // TYRtcUtil.downgradeAudioSampleRateMap when one exists and is used as it is otherwise.
        // The result goes to sessionContext, to the running RTC manager and to the silence
        // threshold in plusSilentLengthAndCheckIsEnough.
        val sampleRate = downgradeSampleRateIfNeeded(originalSampleRate)
        val format = channelInfo.outputAudioFormat
        val voice = channelInfo.voice

        logD("setupOutputAudioInfo: 设置采样率, channelInfo 接口下发的=$originalSampleRate, 降级后的=$sampleRate")
        sessionContext.playerAudioSampleRate = sampleRate
        rtcManager.updateConfig(RTCUpdateConfig(sampleRate))
        sessionContext.updateCurrentVoice("realtime 接口下发", voice)
        // An empty or missing format keeps the previous ttsAudioType.
        if (!format.isNullOrEmpty()) {
            sessionContext.ttsAudioType = format.toAudioType()
        }
    }

    private fun downgradeSampleRateIfNeeded(origin: Int) =
        TYRtcUtil.downgradeAudioSampleRateMap[origin] ?: origin

    /**
     * Sends a heartbeat request; the server's PONG comes back through handleResponse. Returns the
     * RTC manager's send result code.
     */
    fun ping(): Int {
        val request = GeneralRequest(EnumVoiceChatWebRtcRequestType.PING.id)
        return sendDataChannelMsg(request.type.atLeastEmpty(), gson.toJson(request))
    }

    fun sessionUpdate(sessionUpdateParam: SessionUpdateParam) {
        controllerScope.launch {
            logD("sessionUpdate: param=${sessionUpdateParam}")
            // With isInterrupt set, the current response is cancelled before the update is built,
            // so the cancel request goes out ahead of the session update.
            if (sessionUpdateParam.isInterrupt) responseCancel()

            val request = param.convHost.buildSessionUpdateRequest(
                sessionUpdateParam.isSayHello,
                sessionUpdateParam.bizPayloadAction
            )
            // The sub-scene always comes from the model and replaces whatever convHost set; a
            // request without a session is sent unchanged.
            request.session?.subScene = param.model.subScene()
            sendDataChannelMsg(request.type.atLeastEmpty(), gson.toJson(request))
        }
    }

    /**
     * Starts a new server-side session in the same channel: it interrupts the current answer and
     * asks for new_session with a greeting.
     */
    override fun reloadSession(source: String) {
        sessionUpdate(
            SessionUpdateParam(
                source = source,
                isInterrupt = true,
                bizPayloadAction = "new_session",
                isSayHello = true
            )
        )
    }



    override fun mockResponse(response: String?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-80853844")) {
            surgeon!!.`surgeon$dispatch`("-80853844", arrayOf<Any?>(this, response))
            return
        }
        // Null or empty input is ignored; anything else is passed to handleResponse as if it came
        // from the server.
        if (response.isNullOrEmpty()) {
            return
        }
        controllerScope.launch {
            handleResponse(response)
        }
    }

    override fun appendMultiModelBuffer(type: EnumUploadMultiModelType, url: String) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1009084998")) {
            surgeon!!.`surgeon$dispatch`("1009084998", arrayOf<Any?>(this, type, url))
            return
        }
        controllerScope.launch {
            appendMultiModelBuffer(type, url, this@VoiceChatV3Controller)
        }
    }


    override fun restart(source: String, isEnableConfigCache: Boolean) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1323147460")) {
            surgeon!!.`surgeon$dispatch`("-1323147460", arrayOf<Any?>(this, source, isEnableConfigCache))
            return
        }
        // Runs the same reload as start but clears the session ids: at once when the state is Idle
        // or Error, otherwise after the current session is cancelled.
        reloadConfigInner(source, true, isEnableConfigCache)
    }

    // 用户开始说话
    internal fun conversationItemSpeechStarted() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-559080588")) {
            surgeon!!.`surgeon$dispatch`("-559080588", arrayOf<Any?>(this))
            return
        }
        val e = ConversationItemSpeechStarted(itemId)
        sendDataChannelMsg(e.type.atLeastEmpty(), gson.toJson(e))
    }

    // 用户停止说话
    private fun conversationItemSpeechStopped() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "475903656")) {
            surgeon!!.`surgeon$dispatch`("475903656", arrayOf<Any?>(this))
            return
        }
        val e = ConversationItemSpeechStopped(itemId)
        sendDataChannelMsg(e.type.atLeastEmpty(), gson.toJson(e))
    }

    // finish
    private fun sessionFinish(): Int {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1640720569")) {
            return surgeon!!.`surgeon$dispatch`("-1640720569", arrayOf<Any?>(this)) as Int
        }
        val e = GeneralRequest(
            EnumVoiceChatWebRtcRequestType.SESSION_FINISH.id
        )
        return sendDataChannelMsg(e.type.atLeastEmpty(), gson.toJson(e))
    }

    // 取消
    private fun responseCancel(): Int {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-479837915")) {
            return surgeon!!.`surgeon$dispatch`("-479837915", arrayOf<Any?>(this)) as Int
        }
        // Without remote video, local playback is muted and treated as finished at once (Listening
        // state and speech-stopped event) before the cancel is sent.
        if (!this.param.videoConfig.remoteConfig.isEnableRemoteVideo) {
            this.resetReceiveTTSFlagAndClearPlayerAudioQueue()
        }
        // Cancels by the last responseId seen; if it is null, the field is left out, because Gson
        // skips nulls by default.
        val e = ResponseCancelRequest(responseId)
        return sendDataChannelMsg(e.type.atLeastEmpty(), gson.toJson(e))
    }

    override fun interrupt(source: String) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1640112324")) {
            surgeon!!.`surgeon$dispatch`("1640112324", arrayOf<Any?>(this, source))
            return
        }
        logD("interrupt: source=$source")
        controllerScope.launch {
            responseCancel()
        }
    }

    // 播放音频结束
    internal fun onPlayFinished() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "889760712")) {
            surgeon!!.`surgeon$dispatch`("889760712", arrayOf<Any?>(this))
            return
        }
        // Moves the dialog back to Listening, which restarts the idle timer unless the state is
        // Error, then sends the speech-stopped event for the current itemId.
        onDialogStateChanged(VoiceChatConvState.Listening)
        conversationItemSpeechStopped()
    }





    suspend fun handleResponse(msg: String) {
        // 只解析 type
        val typeStr = try {
            // Only the top-level type field is read here. Malformed JSON, a missing or non-string
            // type, or an unknown type drops the message after logging.
            gson.fromJson(msg, JsonObject::class.java)?.get("type")?.asString
        } catch (ignore: Throwable) {
            logE("handleResponse: 解析 type 失败, msg=$msg")
            null
        }
        // type为空，不处理
        if (typeStr.isNullOrBlank()) {
            return
        }

        // 事件类型不存在
        val type = EnumVoiceChatWebRtcResponseType.getById(typeStr) ?: run {
            logE("handleResponse: 事件=$typeStr 不存在")
            return
        }
        logD("handleResponse: 事件=[id=${type.id}, desc=${type.desc}], msg=$msg")

        when (type) {
            EnumVoiceChatWebRtcResponseType.SESSION_CREATED -> {
                val sessionCreated = gson.fromJson(msg, SessionCreated::class.java)
                // Callbacks run in the order responseCallbacks lists them, on the calling
                // coroutine.
                responseCallbacks.forEach {
                    it.onSessionCreated(sessionCreated)
                }
            }

            EnumVoiceChatWebRtcResponseType.SESSION_FINISHED -> {
                responseCallbacks.forEach {
                    it.onSessionFinished()
                }
            }

            EnumVoiceChatWebRtcResponseType.RESPONSE_CREATED -> {
                val response = gson.fromJson(msg, ResponseCreated::class.java)
                responseCallbacks.forEach {
                    it.onResponseCreated(response)
                }
            }

            EnumVoiceChatWebRtcResponseType.RESPONSE_CANCELED -> {

                // In avatar mode a server cancel only sets isInterrupted and is dropped. When the
                // avatar later reports LISTENING, convertToStandardResponseIfNeeded emits a mock
                // response.canceled and sets isRealResponseCanceled, so that second event passes
                // here, clears the flag and reaches the callbacks.
                if (param.model.isAvatarChat() && !isRealResponseCanceled) {
                    // 数字人模式下，接收为 response.canceled 事件，代表中断
                    isInterrupted = true

                    return
                }
                isRealResponseCanceled = false
                responseCallbacks.forEach {
                    it.onResponseCanceled()
                }
            }

            EnumVoiceChatWebRtcResponseType.RESPONSE_OUTPUT_ITEM_ADDED -> {
                val response = gson.fromJson(msg, ResponseOutputItemAdded::class.java)
                responseCallbacks.forEach {
                    it.onResponseOutputItemAdded(response)
                }
            }


            EnumVoiceChatWebRtcResponseType.RESPONSE_AUDIO_TRANSCRIPT_DELTA -> {
                val response = gson.fromJson(msg, ResponseAudioTranscriptDelta::class.java)
                responseCallbacks.forEach {
                    it.onResponseAudioTranscriptDelta(response)
                }
            }

            EnumVoiceChatWebRtcResponseType.RESPONSE_AUDIO_TRANSCRIPT_DONE -> {
                val response = gson.fromJson(msg, ResponseAudioTranscriptDone::class.java)
                responseCallbacks.forEach {
                    it.onResponseAudioTranscriptDone(response)
                }
            }

            EnumVoiceChatWebRtcResponseType.CONVERSATION_ITEM_INPUT_AUDIO_TRANSCRIPTION_DELTA -> {
                val response = gson.fromJson(msg, ConversationItemInputAudioTranscriptionDelta::class.java)
                responseCallbacks.forEach {
                    it.onConversationItemInputAudioTranscriptionDelta(response)
                }
            }

            EnumVoiceChatWebRtcResponseType.CONVERSATION_ITEM_INPUT_AUDIO_TRANSCRIPTION_COMPLETED -> {
                val response = gson.fromJson(msg, ConversationItemInputAudioTranscriptionCompleted::class.java)
                responseCallbacks.forEach {
                    it.onConversationItemInputAudioTranscriptionCompleted(response)
                }
            }

            EnumVoiceChatWebRtcResponseType.OUTPUT_AUDIO_BUFFER_STARTED -> {
                responseCallbacks.forEach {
                    it.onOutputAudioBufferStarted()
                }
            }

            EnumVoiceChatWebRtcResponseType.OUTPUT_AUDIO_BUFFER_STOPPED -> {
                val response = gson.fromJson(msg, OutputAudioBufferStopped::class.java)
                responseCallbacks.forEach {
                    it.onOutputAudioBufferStopped(response)
                }
            }

            EnumVoiceChatWebRtcResponseType.INPUT_AUDIO_BUFFER_SPEECH_STARTED -> {
                responseCallbacks.forEach {
                    it.onInputAudioBufferSpeechStarted()
                }
            }

            EnumVoiceChatWebRtcResponseType.INPUT_AUDIO_BUFFER_SPEECH_STOPPED -> {
                responseCallbacks.forEach {
                    it.onInputAudioBufferSpeechStopped()
                }
            }

            EnumVoiceChatWebRtcResponseType.BIZ_MESSAGE -> {
                val response = gson.fromJson(msg, BizMessage::class.java)
                responseCallbacks.forEach {
                    it.onBizMessage(response)
                }
            }

            EnumVoiceChatWebRtcResponseType.BIZ_LLM_MESSAGE_DELTA -> {
                val response = gson.fromJson(msg, BizLLMMessageDelta::class.java)
                responseCallbacks.forEach {
                    it.onBizLLMMessageDelta(response)
                }
            }

            EnumVoiceChatWebRtcResponseType.BIZ_LLM_MESSAGE_DONE -> {
                val response = gson.fromJson(msg, BizLLMMessageDone::class.java)
                responseCallbacks.forEach {
                    it.onBizLLMMessageDone(response)
                }
            }

            EnumVoiceChatWebRtcResponseType.ERROR -> {
                logE("handleResponse: ERROR, msg=$msg")
                val response = gson.fromJson(msg, ErrorResponse::class.java)

                // The error code string is mapped to an EnumVoiceChatErrorType; the mocked idle
                // timeout and avatar errors also come in through this branch.
                val errorType = EnumVoiceChatErrorType.typeOfCode(response.error?.code)
                responseCallbacks.forEach {
                    it.onError(response, errorType)
                }
            }

            // 心跳
            EnumVoiceChatWebRtcResponseType.PONG -> {
                responseCallbacks.forEach { it.onPong() }
            }

            else -> {
                // do nothing
            }
        }
    }


  internal fun onDialogStateChanged(newState: VoiceChatConvState) {
    // The idle timer runs only while the dialog is in Listening.
    if (newState == VoiceChatConvState.Listening) {
      startIdleTimer()
    } else {
      stopIdleTimer("onDialogStateChanged，状态切换为${newState.name}")
    }

    // Error stays in place here: later dialog states are logged and dropped until
    // onLeaveChannelSuccess or reloadConfigInner moves the state out of Error through
    // updateConvState.
    if (convState is VoiceChatConvState.Error) {
      logW("DialogStateChanged: 当前是 Error 状态，却又收到了 ${newState.name} 事件，忽略..")
    } else {
      updateConvState(newState)
    }
  }

  internal suspend fun onSessionCreated(response: SessionCreated) {
    // 更新服务端的会话 Id
    val textSessionId = response.bizPayload?.textSessionId
    // A missing or empty text session id keeps the current one, whereas the voice-chat session id
    // below is always overwritten, even with null.
    if (textSessionId.isNullOrEmpty() == false) {
      sessionContext.updateSessionId(textSessionId, "session.created")
    }

    // 更新语聊中心的会话 Id
    sessionContext.updateVoiceChatSessionId(response.session?.id, "session.created")

    // Waits in its own job for a non-empty voice-chat session id before reporting.
    checkVoiceChatSessionIdBeforeReport(VoiceChatV3ControllerOnSessionCreated)
    SharedPreferencesUtils.setBoolean("voice_chat_first", false)

    // The dump utils, unmuted audio and the duration timer all start here and are undone in
    // release.
    createDumpUtils()
    startRecorderAndPlayer()
    convTimer.start()
    param.callback.onSessionStart()
    // 手动切换一次状态为 Listening
    onDialogStateChanged(VoiceChatConvState.Listening)
  }

  /**
   * Audio/Player
   */
  private fun startRecorderAndPlayer() {
    startRecorder()
    startPlayer()
  }

  private fun stopRecorderAndPlayer() {
    stopRecorder()
    stopPlayer()
  }


  /**
   * Builds the caption with the current session ids; the parameter shadows the class's param, so
   * the callback is reached through this.param.
   */
  internal fun sendCaptionEvent(param: CaptionEventParam) {
    val captionEvent = VoiceChatCaptionEvent(
      sessionId = this.sessionContext.sessionId,
      voiceChatSessionId = this.sessionContext.voiceChatSessionId,
      msgId = param.msgId,
      itemId = param.itemId,
      eventType = param.eventType.id,
      text = param.text,
      finished = param.finished,
      attachment = param.attachment
    )
    this.param.callback.onCaptionEvent(captionEvent)
  }

  /**
   * 握手相关
   */
  private var handShakeJob: Job? = null
  /**
   * Cleared by stopHandShake.
   */
  internal var isHandShakeDone = false

  internal fun startHandShake() {
    // The job is kept so that stopHandShake can cancel it during release.
    handShakeJob = controllerScope.launch {
      // withTimeoutOrNull gives null after 5000 ms, which leads to CreateSessionFailed with no
      // reconnect.
      val job = withTimeoutOrNull(5000L) {
        HandShakeWaiter(this@VoiceChatV3Controller).run(this)
      }
      if (job == null) {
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

  private fun stopHandShake() {
    isHandShakeDone = false
    handShakeJob?.cancel()
    handShakeJob = null
  }

  /**
   * 重连相关
   */
  private fun isReconnect(): Boolean {
    // Example: with isReconnect set and counting on, leftReconnectTimes 1 gives true and 0 gives
    // false; with counting off, the count is ignored.
    val reconnectParam = convState.reconnectParam()
    logD("isReconnect: reconnectParam=${reconnectParam}, leftReconnectTimes=${leftReconnectTimes}")

    if (!reconnectParam.isReconnect) return false

    if (reconnectParam.isCheckLeftReconnectTimes && leftReconnectTimes<=0) {
      return false
    }

    return true
  }

  /**
   * The count is private and only decremented here, so the budget of 3 covers the controller's
   * whole lifetime.
   */
  private fun updateLeftReconnectTimes() {
    if (convState.reconnectParam().isCheckLeftReconnectTimes) {
      leftReconnectTimes--
    }
  }

  /**
   * public method for high level API
   */
  override fun exit(source: String) {
    // Cancels without clearing the session context, then stops the camera preview, posts the
    // finish event when it can and sends the EXIT caption, in that order.
    controllerScope.launch {
      suspendCancelSession(source, ClearContextParam(false))
      rtcManager.stopPreview()
      postVoiceChatFinishIfNeeded()
      sendCaptionEvent(CaptionEventParam(eventType = EnumVoiceChatCaptionEventType.EXIT))
    }
  }

  override fun sendBizItemCreate(bizPayload: JsonObject) {
    controllerScope.launch {
      SendBizItemCreateAction(bizPayload, this@VoiceChatV3Controller)()
    }
  }

  override fun sendBizLLMCreate(bizPayload: JsonObject) {
    controllerScope.launch {
      SendBizLLMCreateAction(bizPayload, this@VoiceChatV3Controller)()
    }
  }

  /**
   * Internal cancel session method
   */
  internal suspend fun suspendCancelSession(source: String, clearContextParam: ClearContextParam) {
    logD("suspendCancelSession: 调用来源=${source}")
    release(source)
    // The context is cleared only on request, and every call in this class passes false.
    if (clearContextParam.isClearContext) {
      clearSessionContext(source)
    }
  }

  private fun clearSessionContext(source: String) {
    // Hands sessionContext.clear the two actions that null the text session id and the voice-chat
    // session id under the same source.
    this.sessionContext.clear(
      source = source,
      clearSessionIdAction = {
        this.sessionContext.updateSessionId(sessionId = null, source = source)
      },
      clearVoiceChatSessionIdAction = {
        this.sessionContext.updateVoiceChatSessionId(sessionId = null, source = source)
      }
    )
  }

  private fun release(source: String) {
    logD("release: 调用来源=${source}")
    // finishSession only launches its job, and release does not wait for it, so the finish message
    // and leaving the channel are not ordered before the steps below.
    finishSession()
    convTimer.cancel()
    // The page is told the session finished before the timers, handshake and audio are stopped.
    param.callback.onSessionFinish()
    stopIdleTimer("release")
    stopHandShake()
    stopRecorderAndPlayer()
    destroyDumpUtils()
    resetReportFlag()
  }

  /**
   * server request
   */
  private fun finishSession(): Job {
    return controllerScope.launch {
      sessionFinish()
      // 先结束会话，稍等片刻再离开频道
      delay(100)
      rtcManager.leaveChannel()
    }
  }


    suspend fun onLeaveChannelSuccess() {
        // The reconnect decision is read before the state changes below, because Listening,
        // Thinking and Responding are replaced by an Idle state without reconnect.
        val reconnect = isReconnect()
        logD("onLeaveChannelSuccess: isReconnect=$reconnect")
        val newState = when (convState) {
            is VoiceChatConvState.Listening,
            is VoiceChatConvState.Thinking,
            is VoiceChatConvState.Responding,
                -> {
                VoiceChatConvState.Idle(ReconnectParam(false, null))
            }

            is VoiceChatConvState.Error -> {
                // An Error state that allows reconnect becomes Idle and keeps its reason;
                // otherwise the Error state stays.
                if (reconnect) VoiceChatConvState.Idle(
                    ReconnectParam(false, (convState as VoiceChatConvState.Error).reconnectParam.reason)
                ) else convState
            }

            else -> {
                // Idle and any other state are kept as they are.
                convState
            }
        }
        updateConvState(newState)

        if (!reconnect) {
            return
        }
        logD("onLeaveChannelSuccess: 重连")
        // This runs after updateConvState, so the count reads the reconnect param of the state
        // just written.
        updateLeftReconnectTimes()
        // Follows the same token and join path as a fresh start, including the one retry in
        // queryToken.
        val token = queryToken()
        initSession(token)
    }

    fun sendDataChannelMsg(event: String, data: String): Int {
        // event is used only for logging; data is sent as its UTF-8 bytes, and the RTC manager's
        // return code is passed back.
        logD("sendDataChannelMsg: event=$event, data=$data")
        return rtcManager.sendDataChannelMsg(data.toByteArray())
    }

    private fun sendSEIMsg(event: String, data: String): Int {
        // Goes through the same data channel send as sendDataChannelMsg; only the log prefix
        // differs.
        logD("sendSEIMsg: event=$event, data=$data")
        return rtcManager.sendDataChannelMsg(data.toByteArray())
    }


    /**
     * 播放器
     */
    fun startPlayer() {
        // Playback is switched by muting or unmuting the RTC audio output.
        rtcManager.muteAudioPlaying(false)
    }

    fun resetReceiveTTSFlagAndClearPlayerAudioQueue() {
        // Mutes the output and then runs onPlayFinished, so the dialog goes to Listening and
        // speech-stopped is sent.
        stopPlayer()
        onPlayFinished()
    }

    private fun stopPlayer() {
        rtcManager.muteAudioPlaying(true)
    }

    fun resetCheckPlayFinishFlag() {
        currentLoopTTSTotalSize = Long.MAX_VALUE
        currentLoopTTSPlaySize = 0
    }

    /**
     * 判断是否播放了静音数据达到阈值
     */
    fun plusSilentLengthAndCheckIsEnough(data: ByteArray): Boolean {
        // Only all-zero chunks count as silence, and any chunk with a non-zero byte resets the
        // run; an empty chunk counts as silent but adds nothing. Example at 24000 Hz: the
        // threshold is 24000 × 2 × 6400 / 32000 = 9600 bytes, so the third all-zero 4000-byte
        // chunk in a row returns true, as does every silent chunk after it until a non-silent one
        // arrives.
        val isSilentAudio = data.all { it == BYTE_0 }
        if (isSilentAudio) {
            continuousSilentAudioLength += data.size
            // 阈值按采样率换算，16k 采样率下为 6400 字节
            if (continuousSilentAudioLength >= sessionContext.playerAudioSampleRate * 2 * 6400 / 32000) {
                return true
            }
        } else {
            continuousSilentAudioLength = 0
        }
        return false
    }


    /**
     * 录音机
     */
    fun startRecorder() {
        // Capture is switched by muting or unmuting the local RTC microphone.
        rtcManager.muteLocalMic(false)
    }

    fun stopRecorder() {
        rtcManager.muteLocalMic(true)
    }


    fun sendBroadCastTimerString(seconds: Int) {
        // Broadcasts the elapsed time, formatted by MediaTimeFormatter, under a fixed action and
        // extra key.
        val timerUpdateIntent = Intent("update_timer_string_action")
        timerUpdateIntent.putExtra("timer_string", MediaTimeFormatter.formatDuration(seconds))
        param.activity.sendBroadcast(timerUpdateIntent)
    }


    private fun startIdleTimer() {
        if (!isIdleTimeoutCheckEnabled) {
            return
        }
        idleTimer.start(true)
    }

    private fun resetIdleTimer() {
        // Restarts only a timer that is already running, so it never starts one that was stopped.
        if (idleTimer.isRunning) {
            idleTimer.cancel()
            startIdleTimer()
        }
    }

    fun stopIdleTimer(source: String) {
        logD("stopIdleTimer: source=$source")
        idleTimer.cancel()
    }

    fun mockIdleTimeoutErrorResponse() = controllerScope.launch {
        // Turns an idle timeout into a synthetic ERROR event with the IdleTimeout code and passes
        // it through handleResponse, so the callbacks treat it like a server error.
        val errorResponse = ErrorResponse(
            type = EnumVoiceChatWebRtcResponseType.ERROR.id,
            error = Error(
                code = EnumVoiceChatErrorType.IdleTimeout.code.toString()
            )
        )
        val msg = JSON.toJSONString(errorResponse)
        handleResponse(msg)
    }

    private fun setEnableIdleTimeoutCheck(enable: Boolean) {
        isIdleTimeoutCheckEnabled = enable
        if (isIdleTimeoutCheckEnabled) {
            startIdleTimer()
        } else {
            stopIdleTimer("disable idle timeout check")
        }
    }

    private fun resetReportFlag() {
        isReportedTTSFirstPackageInCurrentSessionLifecycle = false
    }

    private fun checkVoiceChatSessionIdBeforeReport(reporter: (VoiceChatReportParam) -> Unit): Job {
        return controllerScope.launch {
            // The timestamp is taken when this is called, before waiting for a non-empty
            // voice-chat session id from voiceChatSessionIdFlow; if none ever arrives, the job
            // stays suspended and nothing is reported.
            val requestSendEventTimestamp = System.currentTimeMillis()
            val voiceChatSessionId = sessionContext.voiceChatSessionIdFlow.filterNotNull().firstNonEmpty()
            reporter(
                VoiceChatReportParam(
                    voiceChatSessionId,
                    requestSendEventTimestamp,
                    "rtc"
                )
            )
        }
    }


    internal fun reportTTSFirstPackageSuccessIfNeeded() {
        if (isReportedTTSFirstPackageInCurrentSessionLifecycle) {
            return
        }
        isReportedTTSFirstPackageInCurrentSessionLifecycle = true

        checkVoiceChatSessionIdBeforeReport(VoiceChatV3ControllerReportTtsFirstPackage)
    }


    /**
     * This does nothing unless createDumpUtils has run and destroyDumpUtils has not.
     */
    // RTC volume callbacks (0..255), handed to the page as 0..100 levels.
    internal fun onLocalAudioVolume(volume: Int) = VoiceChatV3ControllerMicSoundLevel(this, volume).notifyLevel()

    internal fun onRemoteAudioVolume(volume: Int) = VoiceChatV3ControllerPlaySoundLevel(this, volume).notifyLevel()

    internal fun dumpMicAudioData(data: ByteArray) {
        // Both dump calls do nothing while the dump utils are null, that is, outside a session.
        micAudioDumpUtil?.dump(data)
    }

    internal fun dumpPlayerAudioData(data: ByteArray) {
        playerDataDumpUtil?.dump(data)
    }


    private fun createDumpUtils() {
        // Called from onSessionCreated; a second session.created replaces the previous utils.
        micAudioDumpUtil = AudioDumpUtils("voice_chat_v3_mic_audio_mono")
        playerDataDumpUtil = AudioDumpUtils("voice_chat_v3_player_audio_mono")
    }

    private fun destroyDumpUtils() {
        micAudioDumpUtil = null
        playerDataDumpUtil = null
    }

    private fun logDOnDebug(msg: String) {
        if (DeveloperUtil.enable()) {
            logD(msg)
        }
    }

    internal fun logD(msg: String) {
        // Every debug line carries the current thread and this instance's hashCode.
        TLogger.debug("VoiceChatV3Controller", "🟢 ${Thread.currentThread()} hashCode=${hashCode()} $msg")
    }

    private fun logI(msg: String) {
        TLogger.info("VoiceChatV3Controller", "🟢 ${Thread.currentThread()}  $msg")
    }

    private fun logW(msg: String) {
        TLogger.warn("VoiceChatV3Controller", "🟡 ${Thread.currentThread()}  $msg")
    }

    private fun logEOnDebug(msg: String) {
        if (DeveloperUtil.enable()) {
            logE(msg)
        }
    }

    internal fun logE(msg: String, isReportMonitor: Boolean = true) {
        // Errors also go to the developer debug message hook and, unless isReportMonitor is false,
        // to VoiceChatExceptionMonitor.
        TLogger.error("VoiceChatV3Controller", "🔴 ${Thread.currentThread()}  $msg")
        callbackDebugMsg("异常：$msg")
        if (isReportMonitor) {
            VoiceChatExceptionMonitor.report(msg)
        }
    }

    private fun isNetWorkAvailable(): Boolean {
        return NetworkUtil.isConnected(param.activity)
    }

    private fun postVoiceChatFinishIfNeeded() {
        val textSessionId = sessionContext.sessionId
        // Nothing is posted without a text session id or without a configured event name.
        if (textSessionId.isNullOrEmpty()) {
            logW("postVoiceChatFinish: textSessionId 为空，不向主 chat 抛事件插入气泡")
            return
        }

        if (param.postVoiceChatFinishEventName.isNullOrEmpty()) {
            return
        }

        // The timestamps come from convTimer, which starts on session.created and is cancelled in
        // release.
        val (startTimestamp, endTimestamp) = convTimer.let { it.startTimestamp to it.endTimestamp }
        // This local param shadows the constructor param, so the event name below is read through
        // this.param.
        val param = VoiceChatResultParam()
        param.textSessionId = sessionContext.sessionId
        param.textMsgId = sessionContext.lastMsgId
        param.startTime = startTimestamp
        param.finishTime = endTimestamp
        param.agentId = sessionContext.agentId
        param.sessionId = sessionContext.voiceChatSessionId
        logD("postVoiceChatFinish: voice chat 结束，向外抛事件, param=${JSON.toJSONString(param)}")
        EventBus.getDefault().post(MessageEvent(this.param.postVoiceChatFinishEventName, param))
    }


    internal fun convertToStandardResponseIfNeeded(uid: String, msg: String): String {
        // Messages from the server peer pass through untouched; only messages from other peers are
        // inspected.
        if (uid == "server") {
            return msg
        }

        logD("convertToStandardResponseIfNeeded: uid - $uid $msg")
        var type: String? = null
        try {
            val json = gson.fromJson(msg, JsonObject::class.java)
            // Only header.name is read; a parse failure is logged, and the message passes through
            // unchanged.
            type = json?.getAsJsonObject("header")?.get("name")?.asString
        } catch (t: Throwable) {
            logE("handleResponse: 解析 type 失败, msg=$msg")
        }

        if (type != "AvatarStatusChanged") {
            return msg
        }

        var avatarStatusChanged: AvatarStatusChanged? =  null
        try {
            avatarStatusChanged = gson.fromJson(msg, AvatarStatusChanged::class.java)
        } catch (t: Throwable) {
        }
        val status = avatarStatusChanged?.payload?.currentStatus
        // An unknown status, or one equal to the last status seen, returns the message unchanged,
        // so each real change is translated once.
        val enum = EnumAvatarState.fromName(status)
        if (enum == null) {
            return msg
        }

        if (enum == currentAvatarStatus) {
            return msg
        }

        logD("convertToStandardResponseIfNeeded: 数字人状态变化, old=${currentAvatarStatus?.name}, new=${enum.name} ${isInterrupted}")
        // currentAvatarStatus is updated before translating. It starts as null, so the first known
        // status always counts as a change.
        currentAvatarStatus = enum

        // Translate the avatar state into the standard audio-buffer / cancel response
        val responseObj = when (enum) {
            // LISTENING after a server cancel becomes a mock response.canceled and sets
            // isRealResponseCanceled; otherwise it becomes output_audio_buffer.stopped. Every mock
            // event id is "mock_" followed by a fresh UUID.
            EnumAvatarState.LISTENING -> {
                if (!isInterrupted) {
                    OutputAudioBufferStopped(eventId = "mock_${IdUtils.createUUID()}", type = EnumVoiceChatWebRtcResponseType.OUTPUT_AUDIO_BUFFER_STOPPED.id)
                } else {
                    isInterrupted = false
                    isRealResponseCanceled = true
                    GeneralResponse(eventId = "mock_${IdUtils.createUUID()}", type = EnumVoiceChatWebRtcResponseType.RESPONSE_CANCELED.id)
                }
            }

            EnumAvatarState.SPEAKING -> {
                // SPEAKING maps to output_audio_buffer.started.
                OutputAudioBufferStarted(eventId = "mock_${IdUtils.createUUID()}", type = EnumVoiceChatWebRtcResponseType.OUTPUT_AUDIO_BUFFER_STARTED.id)
            }
        }

        return gson.toJson(responseObj)
    }

    private fun mockAvatarErrorResponse() = controllerScope.launch {
        val error = ErrorResponse(type = EnumVoiceChatWebRtcResponseType.ERROR.id, error = Error(code = EnumVoiceChatErrorType.MOCK_AVATAR_ERROR.code.toString()))
        handleResponse(JSON.toJSONString(error))
    }

    private fun callbackDebugMsg(msg: String) {
        if (DeveloperUtil.enable()) {
            param.convHost.debugMsg(msg)
        }
    }
}
