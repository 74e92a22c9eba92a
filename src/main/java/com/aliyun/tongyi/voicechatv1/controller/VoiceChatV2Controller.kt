package com.aliyun.tongyi.voicechatv1.controller

import android.media.AudioFormat
import android.media.AudioManager
import androidx.lifecycle.DefaultLifecycleObserver
import com.aliyun.midware.corerecorder.AudioFocusParam
import com.aliyun.midware.corerecorder.AudioRecordMode
import com.aliyun.midware.corerecorder.CustomRecorderInitParam
import com.aliyun.midware.corerecorder.RecorderService
import com.aliyun.midware.rtc.AudioConfig
import com.aliyun.midware.rtc.RTCAudioConfig
import com.aliyun.midware.rtc.RTCInitCallbackParam
import com.aliyun.midware.rtc.RTCLocalVideoConfig
import com.aliyun.midware.rtc.RTCManagerInitParam
import com.aliyun.midware.rtc.RTCRemoteVideoConfig
import com.aliyun.midware.rtc.RTCService
import com.aliyun.midware.rtc.RTCVideoConfig
import com.aliyun.tongyi.aec.service.SGPService
import com.aliyun.tongyi.livechat.internal.utils.ByteRingBuffer
import com.aliyun.tongyi.kit.utils.AudioDumpUtils
import com.aliyun.tongyi.kit.utils.CoroutineUtils
import com.aliyun.tongyi.kit.utils.CountUpTimer
import com.aliyun.tongyi.kit.utils.CountUpTimerParam
import com.aliyun.tongyi.lifecycle.AppStateListener
import com.aliyun.tongyi.voicechat2.AudioPlayer
import com.aliyun.tongyi.voicechatv1.bean.VoiceChatSessionContext
import com.aliyun.tongyi.voicechatv1.controller.video.IVideoController
import com.aliyun.tongyi.voicechatv1.enums.avatar.EnumAvatarState
import com.google.gson.Gson
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@Deprecated("请用 VoiceChatControllerCreator 创建实例")
class VoiceChatV2Controller constructor(
    val param: VoiceChatControllerParam,
) : DefaultLifecycleObserver, AppStateListener, IVoiceChatController {

    companion object {
        private const val TAG = "VoiceChatV2Controller"

        private val CLEAR_SESSION_RETRY_QUERY_TOKEN_ERROR_CODE = setOf(
            "SESSION_NO_EXIST",
            "SESSION_CLOSED",
            "SESSION_GENERATING"
        )

        // ====== audio ======
        private const val RING_BUFFER_SIZE_RATIO = 10
        /**
         * Used when no player sample rate is available, giving 48000 Hz.
         */
        private const val PLAYER_DEFAULT_SAMPLE_RATE = 48000 // 默认兜底采样率
        private const val UPSTREAM_AUDIO_FRAME_SIZE = 640

        /**
         * One minute of idleness, measured by idleTimer.
         */
        private const val IDLE_TIMEOUT_SECONDS = 60

        /**
         * errorCode 需要重试 10秒
         */
        private const val RETRY_UPSTREAM_DURATION = 10L

        // ====== RTC ======
        private const val RTC_SERVER_ID = "server"
    }

    // region mic data process

    private val upstreamAudioRingBuffer by lazy {
        // Holds ten upstream frames: 640 * 10 = 6400 bytes.
        ByteRingBuffer(UPSTREAM_AUDIO_FRAME_SIZE * RING_BUFFER_SIZE_RATIO)
    }
    private var upstreamAudioDumpUtil: AudioDumpUtils? = null
    private var aecInDumpUtil: AudioDumpUtils? = null
    private var aecOutDumpUtil: AudioDumpUtils? = null
    private var downstreamAudioDumpUtil: AudioDumpUtils? = null
    private var setMicRingBufferSize: Long = 0L
    private var setRefRingBufferSize: Long = 0L
    /**
     * 远端音频缓冲队列
     */
    private var refRingBuffer: ByteRingBuffer? = null

    /**
     * 远端是否返回音频数据
     */
    private var isReceivingTTS = false

    /**
     * 本轮回答次序
     */
    var ttsRoundSequenceId = 0

    /**
     * 最后一次发消息时间
     */
    private var lastSendTimestamp: Long = 0L

    private var isReportedTTSFirstPackageInCurrentSessionLifecycle = false

    var playerSoundLevel = 0

    private var processDataJob: Job? = null
    // endregion

    // region base

    private val gson: Gson by lazy {
        Gson()
    }
    private val controllerScope by lazy {
        // invoke(this) calls createControllerScopeBlock right away with this controller, so the
        // handler body is built when the scope is first created.
        CoroutineUtils.createSingleThreadScope(
            TAG,
            parentExceptionHandler = null,
            coroutineName = "${TAG}_${this.hashCode()}",
            exceptionHandlerBody = ::createControllerScopeBlock.invoke(this)
        )
    }

    private val networkStateNotify by lazy {
        NetworkStateNotify.create()
    }

    var audioPlayer : AudioPlayer? = null

    private val networkStateListener by lazy {
        this.createNetworkStateListener()
    }


    // endregion

    // region stateflow

    private val _stateFlow by lazy {
        MutableStateFlow(VoiceChatControllerState.IDLE)
    }

    /**
     * Reading the lazy here creates the MutableStateFlow at construction, starting at IDLE;
     * outside code gets only this read-only view.
     */
    private val stateFlow: StateFlow<VoiceChatControllerState> = _stateFlow

    // endregion

    // region session context

    private val sessionContext = VoiceChatSessionContext(TAG).apply {
        // The session id, last message id and agent id start from the constructor param before any
        // other field reads sessionContext.
        this.updateSessionId(param.sessionId, "sessionContext 初始化")
        this.updateLastMsgId(param.lastMsgId, "sessionContext 初始化")
        this.updateAgentId(param.agentId, "sessionContext 初始化")
    }

    // endregion

    // region rtc callback

    private val responseCallbacks by lazy {
        // Building this list forces both callback lazies, so both callbacks exist once the list is
        // first read.
        listOf(
            this.captionCallback,
            this.controllerResponseCallback,
        )
    }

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

    private val rtcManager by lazy {
        RTCService.createRTCManager(
            RTCManagerInitParam(
                name = TAG,
                activity = param.activity,
                rtcInitCallbackParam = RTCInitCallbackParam(
                    rtcCallback = this.rtcCallback,
                    coroutineDispatcher = controllerScope.coroutineContext[CoroutineDispatcher] ?: Dispatchers.IO
                ),
                rtcAudioConfig = RTCAudioConfig(
                    enableLocalAudio = true,
                    audioConfig = AudioConfig(
                        channel =  1,
                        sampleRate = sessionContext.playerAudioSampleRate,
                        audioFormat = AudioFormat.ENCODING_PCM_16BIT,
                        bufferSize = 16000
                    )
                ),
                rtcVideoConfig = RTCVideoConfig(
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
     * Created on first access, like the other callbacks, so it can capture the fully constructed
     * controller.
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
        // Same capacity as the upstream buffer: 640 * 10 = 6400 bytes, enough to collect mic reads
        // into whole 640-byte frames.
        ByteRingBuffer(UPSTREAM_AUDIO_FRAME_SIZE * RING_BUFFER_SIZE_RATIO)
    }

    private val BYTE_0: Byte = 0

    /**
     * 上行数据是否考虑丢弃
     */
    var isCheckSilentData = true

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
                        when (it) {
                            AudioManager.AUDIOFOCUS_GAIN -> {
                                logD("音频焦点变化: GAIN")
                            }
                            // A permanent focus loss ends the call.
                            AudioManager.AUDIOFOCUS_LOSS -> {
                                logD("音频焦点变化: LOSS")
                                param.convHost.exit("焦点被抢占时挂断")
                            }
                            // A transient loss also ends the call rather than pausing it.
                            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                                logD("音频焦点变化: LOSS_TRANSIENT")
                                param.convHost.exit("焦点被抢占时挂断")
                            }
                            // Ducking is only logged, and the call keeps running.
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
        CoroutineUtils.createDefaultScope(TAG, createProcessDataScopeBlock())
    }


    /**
     * Yields null when processDataScope carries no dispatcher, so every use of sgpEngine must
     * handle a missing engine.
     */
    private val sgpEngine by lazy {
        val scope = processDataScope
        if (scope.coroutineContext[CoroutineDispatcher] == null) {
            return@lazy null
        }
        // The same lazy scope was checked just above, so this second dispatcher lookup cannot be
        // null and the !! cannot throw.
        SGPService.createSGPEngine(processDataScope.coroutineContext[CoroutineDispatcher]!!)
    }

    // endregion

    // region timer

    private val convTimer: CountUpTimer by lazy {
        CountUpTimer(CountUpTimerParam(createConvTimerCallback()))
    }

    /**
     * 空闲计时
     */
    private val idleTimer: CountUpTimer by lazy {
        CountUpTimer(CountUpTimerParam(createIdleTimerCallback()))
    }

    // endregion

    private var isIdleTimeoutCheckEnabled: Boolean = true

    private var currentAvatarStatus: EnumAvatarState? = null

    private var handShakeJob: Job? = null

    /**
     * Counts down from 3 remaining reconnect attempts.
     */
    private var leftReconnectTimes: Int = 3

    private val _videoController by lazy {
        this@VoiceChatV2Controller.createVideoController()
    }

    /**
     * Reading the lazy here runs createVideoController during construction, so the lazy never
     * defers it; it relies on every field declared above already being initialized.
     */
    private val videoController: IVideoController = _videoController
}
