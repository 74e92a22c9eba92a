/*
 * Runs one voice chat session for an activity: it observes the activity lifecycle and app
 * foreground state, and registers a network listener on create. On destroy it unregisters both
 * listeners and schedules a delayed shutdown of its own single-thread scope. Most collaborators
 * are created lazily on first use. These include a websocket client that runs on the controller
 * scope, a microphone recorder whose focus losses end the conversation, ring buffers of ten
 * upstream frames, an SGP engine bound to the processing dispatcher, and call and idle timers.
 * Callers must call init on the main thread before any lifecycle events are delivered.
 */
package com.aliyun.tongyi.voicechatv1.controller

import android.media.AudioManager
import androidx.annotation.MainThread
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.aliyun.midware.corerecorder.AudioFocusParam
import com.aliyun.midware.corerecorder.AudioRecordAudioSource
import com.aliyun.midware.corerecorder.CustomRecorderInitParam
import com.aliyun.midware.corerecorder.ICustomRecorder
import com.aliyun.midware.corerecorder.RecorderService
import com.aliyun.tongyi.QianWenApplication
import com.aliyun.tongyi.aec.service.INativeSGPEngine
import com.aliyun.tongyi.aec.service.SGPService
import com.aliyun.tongyi.kit.SingleThreadCoroutineScope
import com.aliyun.tongyi.livechat.internal.utils.ByteRingBuffer
import com.aliyun.tongyi.kit.utils.CoroutineUtils
import com.aliyun.tongyi.kit.utils.CountUpTimer
import com.aliyun.tongyi.kit.utils.CountUpTimerParam
import com.aliyun.tongyi.lifecycle.AppStateListener
import com.aliyun.tongyi.network.NetworkConst as DomainConst
import com.aliyun.tongyi.socket.client.CustomWebSocketClient
import com.aliyun.tongyi.socket.client.CustomWebSocketClientParam
import com.aliyun.tongyi.socket.client.ICustomWSStatusListener
import com.aliyun.tongyi.socket.client.PingPongParam
import com.aliyun.tongyi.utils.AudioDumpUtils
import com.aliyun.tongyi.voicechat.bean.VoiceChatConfig
import com.aliyun.tongyi.voicechat2.AudioPlayer
import com.aliyun.tongyi.voicechatv1.bean.VoiceChatSessionContext
import com.velriria.codec.service.INativeAudioDecoder
import com.velriria.codec.service.INativeAudioEncoder
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The instance itself is handed to the socket client and lifecycle registries as a listener, and
 * to each worker, timer and recorder callback as their owner.
 */
class VoiceChatController(
    internal val param: VoiceChatControllerParam
) : ICustomWSStatusListener, DefaultLifecycleObserver, AppStateListener {

    companion object {
        private const val TAG = "VoiceChatController"
        /**
         * Every ring buffer holds this many upstream frames: 7680 * 10 = 76800 bytes.
         */
        private const val RING_BUFFER_SIZE_RATIO = 10

        /** 音频播放器默认采样率 */
        private const val PLAYER_DEFAULT_SAMPLE_RATE = 48000 /*48khz*/

        /** 上行单帧音频大小（字节） */
        private const val UPSTREAM_AUDIO_FRAME_SIZE = 7680

        /** 上行音频声道数 */
        private const val UPSTREAM_CHANNELS = 2

        /** 空闲超时时间（秒） */
        private const val IDLE_TIMEOUT_SECONDS = 60
    }

    /**
     * The thread name includes hashCode, so each controller instance gets its own name. Reading
     * socketClient or calling closeThread also creates this scope if it does not exist yet.
     */
    internal val controllerScope: SingleThreadCoroutineScope by lazy {
        CoroutineUtils.createSingleThreadScope(TAG, null, "${TAG}_${hashCode()}", ControllerScopeWorker(this))
    }

    /**
     * Created eagerly at construction, so the session id and last message id from param are set
     * before any other member is used; the strings are only log reasons.
     */
    private val sessionContext: VoiceChatSessionContext = VoiceChatSessionContext(TAG).apply {
        updateSessionId(param.sessionId, "sessionContext 初始化")
        updateLastMsgId(param.lastMsgId, "sessionContext 初始化")
    }

    private val networkStateNotify: NetworkStateNotify by lazy { NetworkStateNotify() }
    private val networkStateListener: NetworkStateListenerImpl by lazy { NetworkStateListenerImpl(this) }

    private val controllerStateFlow: VoiceChatControllerFlow by lazy { VoiceChatControllerFlow() }

    /**
     * The websocket's coroutines inherit controllerScope's context, so socket work runs on the
     * controller thread and ends when that scope is closed. Automatic reconnection is turned off
     * here.
     */
    private val socketClient by lazy {
        CustomWebSocketClient(CustomWebSocketClientParam(
            activity = param.activity,
            identity = "${TAG}_websocket",
            url = DomainConst.BASE_VOICECHAT_WS,
            parentCoroutineContext = controllerScope.coroutineContext,
            wsStatusListener = this,
            autoReconnect = false,
            pingPongParam = PingPongParam(4L, SocketClientHandler(this))
        ))
    }

    private val playerCallback by lazy { PlayerCallbackImpl(this) }

    private var audioPlayer: AudioPlayer? = null
    internal var playerSoundLevel = 0
    internal var onPlayerStartMarkerReached = AtomicBoolean(false)

    private var leftReconnectTimes = 3

    private var processDataJob: Job? = null
    private var waitResponseAfterTap = false

    private var voiceChatConfig: VoiceChatConfig? = null
    private var audioEncoder: INativeAudioEncoder? = null
    private var audioDecoder: INativeAudioDecoder? = null

    @Volatile
    private var isHumanSpeakingEnded = false

    @Volatile
    private var isSendHumanSpeechSent = false
    private var lastSendTimestamp = 0L

    internal var refRingBuffer: ByteRingBuffer? = null
    private var setMicRingBufferSize = 0L
    internal var setRefRingBufferSize = 0L

    private var aecInDumpUtil: AudioDumpUtils? = null
    private var aecOutDumpUtil: AudioDumpUtils? = null
    private var downstreamDecodedAudioDumpUtil: AudioDumpUtils? = null
    private var downstreamUnDecodeAudioDumpUtil: AudioDumpUtils? = null
    private var micRingReadDumpUtil: AudioDumpUtils? = null
    private var micRingWriteDumpUtil: AudioDumpUtils? = null
    private var ttsDataDumpUtil: AudioDumpUtils? = null
    private var upstreamEncodedAudioDumpUtil: AudioDumpUtils? = null
    private var upstreamUnEncodeAudioDumpUtil: AudioDumpUtils? = null

    /** 麦克风音频数据 */
    private val micRingBuffer by lazy {
        // Sized identically to upstreamAudioRingBuffer at 76800 bytes.
        ByteRingBuffer(UPSTREAM_AUDIO_FRAME_SIZE * RING_BUFFER_SIZE_RATIO)
    }

    private val customRecorder: ICustomRecorder by lazy {
        RecorderService.createCustomRecorder(
            CustomRecorderInitParam(
                identity = TAG,
                activity = param.activity,
                audioSource = AudioRecordAudioSource.MIC,
                callback = CustomRecorderCallback(this),
                audioFocusParam = AudioFocusParam(true, 1, onFocusChangeCallback = { focusChange ->
                    when (focusChange) {
                        // Only the two LOSS cases hang up. GAIN and CAN_DUCK are just logged, and
                        // any other value matches no branch and is ignored.
                        AudioManager.AUDIOFOCUS_GAIN -> {
                            logD("音频焦点变化: GAIN")
                        }
                        AudioManager.AUDIOFOCUS_LOSS -> {
                            logD("音频焦点变化: LOSS")
                            param.convHost.exit("焦点被抢占时挂断")
                        }
                        // A transient loss is treated like a permanent one, so even a short
                        // interruption by another app exits the conversation.
                        AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                            logD("音频焦点变化: LOSS_TRANSIENT")
                            param.convHost.exit("焦点被抢占时挂断")
                        }
                        AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                            logD("音频焦点变化: LOSS_TRANSIENT_CAN_DUCK")
                        }
                    }
                })
            )
        )
    }

    private val processDataScope: CoroutineScope by lazy {
        CoroutineUtils.createDefaultScope(TAG, workerCallback = ProcessDataWorker(this))
    }

    /** 待上行音频数据 扰动后 48kh 16bit 双声道 pcm 数据 */
    private val upstreamAudioRingBuffer by lazy {
        ByteRingBuffer(UPSTREAM_AUDIO_FRAME_SIZE * RING_BUFFER_SIZE_RATIO)
    }

    /** SGP 引擎 - AEC 模块 */
    private val sgpEngine: INativeSGPEngine? by lazy {
        // Yields null if processDataScope's context has no CoroutineDispatcher; otherwise the
        // engine shares the dispatcher used for data processing.
        processDataScope.coroutineContext[CoroutineDispatcher]?.let {
            SGPService.createSGPEngine(it)
        }
    }

    /** 通话计时器 */
    private val convTimer: CountUpTimer by lazy {
        CountUpTimer(CountUpTimerParam(ConvTimerCallback(this)))
    }

    /** 自动退出计时器 */
    private val idleTimer: CountUpTimer by lazy {
        CountUpTimer(CountUpTimerParam(IdleTimerCallback(this)))
    }

    private var ttsRoundSequenceId = 0
    private var isReportedTTSFirstPackageInCurrentSessionLifecycle = false

    /**
     * Registration here is paired with the unregistration in onDestroy, so the listeners live
     * exactly as long as the activity lifecycle.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        QianWenApplication.getInstance().tyActivityLifecycleCallbacks.registerAppStateListener(this)
        /** 注册网络变化 */
        networkStateNotify.registerNotify(param.activity, networkStateListener)
    }

    /**
     * The Job returned by closeThread is not awaited, so onDestroy returns before the scope shuts
     * down.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)

        QianWenApplication.getInstance().tyActivityLifecycleCallbacks.unregisterAppStateListener(this)
        /** 取消注册网络变化 */
        networkStateNotify.unregisterNotify(param.activity)

        /** 保证关闭动作执行 */
        closeThread()
    }

    /**
     * The job runs inside the scope it closes, so close must be its last step. The 2000 ms delay
     * holds shutdown back while other work already queued on the single thread can still run.
     */
    private fun closeThread(): Job {
        return controllerScope.launch {
            // 保证关闭动作执行
            delay(2000)

            /** 停止超时计时器 */
            stopIdleTimer()

            /** 关闭线程 */
            controllerScope.close()
        }
    }

    /** 初始化 */
    @MainThread
    fun init() {
        // addObserver must be called on the main thread. An observer added later still receives
        // onCreate as the lifecycle catches it up to its current state.
        param.activity.lifecycle.addObserver(this)
    }
}
