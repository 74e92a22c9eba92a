/*
 * Runs one voice-chat session over a WebSocket and keeps its conversation state in
 * controllerStateFlow. run and reloadConfig fetch the remote config, store it and apply its mute
 * and help flags. They then either connect from Idle or tear the current session down. After that,
 * socket callbacks and network-change callbacks move convState among Idle, Connecting, Listening,
 * Thinking, Responding and Error. Text frames go to handleResponse and binary frames go to the
 * player. Automatic reconnects after a close are bounded by leftReconnectTimes.
 */
package com.aliyun.tongyi.voicechatv1.controller

import androidx.lifecycle.DefaultLifecycleObserver
import com.aliyun.tongyi.lifecycle.AppStateListener
import com.aliyun.tongyi.network.utils.NetworkStateNotify
import com.aliyun.tongyi.socket.client.CustomWebSocketClient
import com.aliyun.tongyi.socket.client.ICustomWSStatusListener
import com.aliyun.tongyi.voicechat.bean.VoiceChatConfig
import com.aliyun.tongyi.voicechat.utils.VoiceChatConfigManager
import com.aliyun.tongyi.voicechat.utils.getMainVoiceChatFetchConfigParam
import com.aliyun.tongyi.voicechatv1.bean.VoiceChatSessionContext
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatErrorType
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatReconnectReason
import com.aliyun.tongyi.voicechatv1.enums.ReconnectParam
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import okhttp3.Response
import okio.ByteString

class VoiceChatController(
    internal val param: VoiceChatControllerParam,
) : ICustomWSStatusListener,
    DefaultLifecycleObserver,
    AppStateListener {
    /**
     * The flow is created lazily, so getInitialState runs on the first read or update rather than
     * at construction.
     */
    val controllerStateFlow: MutableStateFlow<VoiceChatControllerState> by lazy {
        MutableStateFlow(getInitialState())
    }

    val controllerState: VoiceChatControllerState
        get() = controllerStateFlow.value

    /**
     * MutableStateFlow.update applies the reducer atomically and retries when another thread
     * changed the value in between, so the reducer may run more than once and should only derive a
     * new copy.
     */
    fun updateControllerState(reducer: (VoiceChatControllerState) -> VoiceChatControllerState) {
        controllerStateFlow.update(reducer)
    }

    internal val convState: VoiceChatConvState
        get() = controllerStateFlow.value.convState

    /**
     * An equal state is dropped before any copy is made, so repeating the same transition neither
     * writes nor emits.
     */
    private fun updateConvState(state: VoiceChatConvState) {
        val oldState = convState
        logD("updateConvState: old=${convState.name}, new=${state.name}")
        if (oldState == state) {
            return
        }
        updateControllerState { it.copy(convState = state) }
    }

    /**
     * The first run clears the stored session id and last message id if a session already exists.
     */
    fun run(): Job = getControllerScope().launch {
        reloadConfig("首次连接", true)
    }

    fun reloadConfig(source: String, isClearSessionId: Boolean): Job = getControllerScope().launch {
        logD("reloadConfig: 调用来源=$source, isClearSessionId=$isClearSessionId")
        val result = VoiceChatConfigManager.suspendFetchConfig(
            getMainVoiceChatFetchConfigParam(),
            "新 main voice-chat",
        )
        // A failed fetch leaves the previous voiceChatConfig untouched and ends in a
        // non-reconnecting FetchConfigFailed error.
        val config = result.getOrNull()
        if (config == null) {
            logE("reloadConfig: config is null")
            updateConvState(
                VoiceChatConvState.Error(
                    errorType = EnumVoiceChatErrorType.FetchConfigFailed,
                    reconnectParam = ReconnectParam(isReconnect = false, reason = null)
                )
            )
            return@launch
        }
        voiceChatConfig = config
        // Without sessionConfig, muting defaults to off and help defaults to on.
        updateControllerState {
            it.copy(
                isMuted = config.sessionConfig?.isMute ?: false, isEnableHelp = config.sessionConfig?.isHelpEnable ?: true
            )
        }

        // Only Idle connects directly. Any other state is first reset to an Idle whose isReconnect
        // is true, the flag onClosed reads when deciding whether to call connect again. The
        // session is cancelled after that reset, and ids are cleared after the cancel.
        if (convState is VoiceChatConvState.Idle) {
            connect()
        } else {
            // 当前已有会话：先回到 Idle 并取消旧会话
            updateConvState(VoiceChatConvState.Idle(ReconnectParam(isReconnect = true, reason = null)))
            suspendCancelSession(source, ClearContextParam(isCloseRecord = false))
            if (isClearSessionId) {
                sessionContext.updateVoiceChatSessionId(null, "reloadConfig")
                sessionContext.updateLastMsgId(null, "reloadConfig")
            }
        }
        // The performance report is sent on the main dispatcher, whether or not a session already
        // existed.
        withContext(Dispatchers.Main) {
            VoiceChatPerformanceMonitor.reloadConfigMain(this@VoiceChatController, result)
        }
    }

    /**
     * WebSocket 回调
     */
    override suspend fun onOpen(response: Response) {
        initialize()
    }

    /**
     * 处理消息
     */
    override suspend fun onMessage(text: String) {
        handleResponse(text)
    }

    /**
     * Binary frames are treated as audio: they are copied to a byte array, handed to the player,
     * and then the first-TTS-package report is checked.
     */
    override suspend fun onMessage(bytes: ByteString) {
        val byteArray = bytes.toByteArray()
        setPlayerData(byteArray)
        reportTTSFirstPackageSuccessIfNeeded()
    }

    override suspend fun onReconnect(response: Response?) {
        logD("onReconnect: $response")
    }

    override suspend fun onClosing(code: Int, reason: String) {
        logD("onClosing: code=$code, reason=$reason")
    }

    override suspend fun onClosed(code: Int, reason: String) {
        // Both the current state's reconnect flag and a remaining budget are required. With the
        // default budget of 2, two closes can reconnect and a third cannot. The flag is read
        // before the state is remapped below, so the remapped state's isReconnect=false does not
        // affect this close.
        val isReconnect = convState.reconnectParam().isReconnect && leftReconnectTimes > 0
        logD("onClosed: 连接已关闭，code=$code, reason=$reason。isReconnect=$isReconnect, leftReconnectTimes=$leftReconnectTimes")
        // A reconnecting Error becomes Idle and keeps its reason, and a non-reconnecting Error
        // stays as is. Responding, Listening and Thinking fall back to a plain Idle, and every
        // other state is left unchanged.
        val state = when (convState) {
            is VoiceChatConvState.Error -> {
                if (isReconnect) {
                    VoiceChatConvState.Idle(
                        reconnectParam = ReconnectParam(
                            isReconnect = false,
                            reason = (convState as VoiceChatConvState.Error).reconnectParam.reason
                        )
                    )
                } else {
                    convState
                }
            }

            is VoiceChatConvState.Responding -> VoiceChatConvState.Idle(
                reconnectParam = ReconnectParam(isReconnect = false, reason = null)
            )

            is VoiceChatConvState.Listening -> VoiceChatConvState.Idle(
                reconnectParam = ReconnectParam(isReconnect = false, reason = null)
            )

            is VoiceChatConvState.Thinking -> VoiceChatConvState.Idle(
                reconnectParam = ReconnectParam(isReconnect = false, reason = null)
            )

            else -> convState
        }
        updateConvState(state)
        if (isReconnect) {
            logD("onClosed: 重连")
            // The budget is spent before connect is called, so it drops from 2 to 1 on the first
            // reconnect.
            leftReconnectTimes--
            connect()
        }
    }

    override suspend fun onFailure(t: Throwable?, response: Response?) {
        logE("onFailure: websocket 异常, ${t?.localizedMessage}")
        // Marking the error as reconnecting lets a following onClosed call connect again while
        // budget remains.
        updateConvState(
            VoiceChatConvState.Error(
                errorType = EnumVoiceChatErrorType.ConnectionLost,
                reconnectParam = ReconnectParam(
                    isReconnect = true,
                    reason = EnumVoiceChatReconnectReason.CONNECTION_LOST
                )
            )
        )
        suspendCancelSession("websocket 断了", ClearContextParam(false))
    }

    private var voiceChatConfig: VoiceChatConfig? = null

    /**
     * Both flags are only written inside this class; Volatile makes those writes visible to
     * threads running socket callbacks.
     */
    @Volatile
    var isHumanSpeakingEnded = false
        private set

    @Volatile
    var isSendHumanSpeechSent = false
        private set

    val sessionContext = VoiceChatSessionContext()

    /**
     * The client receives this controller as its listener, so the callbacks above are driven by
     * it.
     */
    private val socketClient: CustomWebSocketClient by lazy {
        CustomWebSocketClient(this)
    }

    /**
     * The reconnect budget is read once from the static config key, with 2 as the default.
     */
    private var leftReconnectTimes = AppStaticConfig.getInt("controlerReconnectTimes", 2)

    private val networkStateNotify: NetworkStateNotify by lazy {
        NetworkStateNotify()
    }

    private val networkStateListener by lazy {
        object : NetworkStateListener {
            override fun onAvailable() {
                super.onAvailable()
                logD("onNetConnChange: 正在连接...")
                val currentState = convState
                // Because onLost below sets Error, a later onAvailable returns here unless some
                // other transition has left Error first.
                if (currentState is VoiceChatConvState.Error) {
                    return
                }
                val newState = when (currentState) {
                    is VoiceChatConvState.Connecting -> {
                        // A Connecting state that is not a reconnect is left alone, so no second
                        // connect is started on top of it.
                        if (!currentState.reconnectParam.isReconnect) {
                            return
                        }
                        VoiceChatConvState.Connecting(
                            reconnectParam = ReconnectParam(
                                isReconnect = true,
                                reason = EnumVoiceChatReconnectReason.NETWORK_CONNECTING,
                            ),
                            errorMsg = null
                        )
                    }

                    else -> VoiceChatConvState.Idle(
                        reconnectParam = ReconnectParam(
                            isReconnect = true,
                            reason = EnumVoiceChatReconnectReason.NETWORK_CONNECTING,
                        ),
                    )
                }
                updateConvState(newState)

                // The listener callback is not suspending, so connect is launched in the
                // controller scope.
                getControllerScope().launch {
                    connect()
                }
            }

            override fun onLost() {
                super.onLost()
                logE("onNetConnChange: 错误连接断开")
                updateConvState(
                    VoiceChatConvState.Error(
                        errorType = EnumVoiceChatErrorType.ConnectionLost,
                        reconnectParam = ReconnectParam(
                            isReconnect = true,
                            reason = EnumVoiceChatReconnectReason.CONNECTION_LOST
                        ),
                    )
                )
                // The session is cancelled asynchronously after the Error state has already been
                // published.
                getControllerScope().launch {
                    suspendCancelSession("网络断开", ClearContextParam(isCloseRecord = false))
                }
            }
        }
    }
}
