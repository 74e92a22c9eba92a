package com.aliyun.tongyi.voicechatv1.controller

import androidx.lifecycle.DefaultLifecycleObserver
import com.aliyun.midware.rtc.AudioConfig
import com.aliyun.midware.rtc.RTCAudioConfig
import com.aliyun.midware.rtc.RTCInitCallbackParam
import com.aliyun.midware.rtc.RTCLocalVideoConfig
import com.aliyun.midware.rtc.RTCManagerInitParam
import com.aliyun.midware.rtc.RTCRemoteVideoConfig
import com.aliyun.midware.rtc.RTCService
import com.aliyun.midware.rtc.RTCVideoConfig
import com.aliyun.tongyi.kit.SingleThreadCoroutineScope
import com.aliyun.tongyi.kit.utils.AudioDumpUtils
import com.aliyun.tongyi.kit.utils.CoroutineUtils
import com.aliyun.tongyi.kit.utils.CountUpTimer
import com.aliyun.tongyi.kit.utils.CountUpTimerParam
import com.aliyun.tongyi.lifecycle.AppStateListener
import com.aliyun.tongyi.voicechatv1.bean.VoiceChatSessionContext
import com.aliyun.tongyi.voicechatv1.controller.video.IVideoController
import com.aliyun.tongyi.voicechatv1.enums.avatar.EnumAvatarState
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@Deprecated("请用 VoiceChatControllerCreator 创建实例")
class VoiceChatV3Controller(private val param: VoiceChatControllerParam) :
  DefaultLifecycleObserver, AppStateListener, IVoiceChatController {

  companion object {
    private const val TAG = "VoiceChatV3Controller"

    private val CLEAR_SESSION_RETRY_QUERY_TOKEN_ERROR_CODE =
      setOf("SESSION_NO_EXIST", "SESSION_CLOSED", "SESSION_GENERATING")

    private const val IDLE_TIMEOUT_SECONDS = 60

    private const val RTC_SERVER_ID = "server"
  }

  private var handShakeJob: Job? = null
  private var isHandShakeDone = false

  private val gson: Gson by lazy { Gson() }
  private val controllerScope: SingleThreadCoroutineScope by lazy {
    CoroutineUtils.createSingleThreadScope(
      TAG,
      null,
      "${TAG}_${hashCode()}",
      controllerScopeCallback(this),
    )
  }

  private val networkStateNotify by lazy { NetworkStateNotify() }
  private val networkStateListener by lazy { networkStateListenerCallback(this) }

  private val _stateFlow: MutableStateFlow<VoiceChatControllerState> by lazy {
    MutableStateFlow(VoiceChatControllerState())
  }
  /**
   * Reading _stateFlow here creates it during construction, so its lazy wrapper never defers
   * anything.
   */
  private val stateFlow: StateFlow<VoiceChatControllerState> = _stateFlow

  override fun getStateFlow() = stateFlow

  // 语音对话的上下文
  private val sessionContext = VoiceChatSessionContext(TAG).apply {
    updateSessionId(param.sessionId, "sessionContext 初始化")
    updateLastMsgId(param.lastMsgId, "sessionContext 初始化")
    updateAgentId(param.agentId, "sessionContext 初始化")
  }

  override fun getSessionContext() = sessionContext

  /**
   * This must stay lazy. The callbacks it lists are lazy delegates declared further down, and
   * reading them during construction would hit delegates that are not yet set. The list order is
   * the order given here: captions first.
   */
  private val responseCallbacks by lazy {
    listOf(
      captionCallback,
      controllerResponseCallback,
    )
  }
  private val controllerResponseCallback by lazy { controllerResponseCallbackImpl(this) }
  private val captionCallback by lazy { captionCallbackImpl(this) }

  // <editor-fold desc="音视频实时连接生命周期">

  private var leftReconnectTimes = 3

  // </editor-fold>

  // <editor-fold desc="音视频连接管理">

  private val rtcManager by lazy {
    // RTC callbacks run on the dispatcher of the controller's single-thread scope, so they share
    // one thread with the controller's own coroutines. If that context has no dispatcher, they
    // fall back to Dispatchers.IO.
    val coroutineContext = controllerScope.coroutineContext[CoroutineDispatcher.Key] ?: Dispatchers.IO
    val initParam = RTCManagerInitParam(
      TAG,
      param.activity,
      RTCInitCallbackParam(rtcCallback, coroutineContext),
      RTCAudioConfig(
        false,
        AudioConfig(
          channelCount = 1,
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

  private val rtcCallback by lazy { rtcCallbackImpl(this) }

  // </editor-fold>

  // <editor-fold desc="语音对话中的文本相关">

  private var responseId: String? = null

  // </editor-fold>

  // <editor-fold desc="DashScope语音相关">

  // 当前音频数据中识别id
  private var itemId: String? = null

  // audio
  private var continuousSilentAudioLength = 0

  // 当前仍然在播放中的音频的总大小
  private var currentLoopTTSTotalSize: Long = Long.MAX_VALUE
  private var currentLoopTTSPlaySize: Int = 0
  private var isReportedTTSFirstPackageInCurrentSessionLifecycle: Boolean = false

  private var playerDataDumpUtil: AudioDumpUtils? = null // 播放的ai的音频的dump

  // </editor-fold>

  // <editor-fold desc="定时器">

  private val convTimer by lazy {
    CountUpTimer(CountUpTimerParam(
      convTimerCallback(this),
    ))
  }

  private var isIdleTimeoutCheckEnabled = true

  // 空闲超时计时器
  private val idleTimer by lazy {
    CountUpTimer(CountUpTimerParam(
      idleTimerCallback(this),
    ))
  }

  // </editor-fold>

  // <editor-fold desc="视频相关">

  private val _videoController by lazy { videoControllerImpl(this) }
  /**
   * Reading _videoController here creates it during construction. videoControllerImpl gets this
   * controller before the properties declared below are initialised.
   */
  private val videoController: IVideoController = _videoController

  override fun getVideoController() = videoController

  // </editor-fold>

  // <editor-fold desc="avatar">

  private var currentAvatarStatus: EnumAvatarState? = null
  // </editor-fold>

  private var isRealResponseCanceled = false
  private var isInterrupted = false

  private var micAudioDumpUtil: AudioDumpUtils? = null

}
