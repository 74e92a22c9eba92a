package com.aliyun.tongyi.voicechatv1.controller

import androidx.lifecycle.DefaultLifecycleObserver
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.lifecycle.AppStateListener
import com.aliyun.tongyi.voicechatv1.bean.SessionCreated
import com.aliyun.tongyi.voicechatv1.bean.VoiceChatSessionContext
import com.aliyun.tongyi.voicechatv1.controller.caption.CaptionEventParam
import com.aliyun.tongyi.voicechatv1.controller.caption.VoiceChatCaptionEvent
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatErrorType
import com.aliyun.tongyi.voicechatv1.enums.ReconnectParam
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

@Deprecated("请用 VoiceChatControllerCreator 创建实例")
internal class VoiceChatV2Controller(
): DefaultLifecycleObserver, AppStateListener, IVoiceChatController {

    /**
     * Set to the current wall-clock time in milliseconds at the start of each sendAudioData call,
     * before sending, so it records send attempts rather than successful sends.
     */
    private var lastSendTimestamp = 0L

    /**
     * Holds the timeout watcher launched by startHandShake; stopHandShake cancels it and clears
     * the reference.
     */
    private var handShakeJob: Job? = null

    /** 是否完成handshake */
    internal var isHandShakeDone: Boolean = false

    /**
     * lateinit, so reading callback in onSessionCreated or sendCaptionEvent before assignment
     * throws UninitializedPropertyAccessException.
     */
    internal lateinit var param: VoiceChatControllerParam

    /**
     * Receives the job returned by startProcessData once the session has been created.
     */
    private var processDataJob: Job? = null

    /** 会话上下文 */
    private lateinit var sessionContext: VoiceChatSessionContext

    /**
     * Wrapped in Lazy so the caption callback is built only on the first getCaptionCallback call
     * and reused afterwards.
     */
    private lateinit var captionCallbackDelegate: Lazy<CaptionCallback>

    /** 允许重连次数 */
    private var leftReconnectTimes = MAX_RECONNECT_TIMES

    fun onDialogStateChanged(newState: VoiceChatConvState) {
        // Only Listening starts the idle timer; every other state stops it, and this happens even
        // when the state update below is ignored.
        if (newState == VoiceChatConvState.Listening) {
            startIdleTimer()
        } else {
            stopIdleTimer("onDialogStateChanged，状态切换为${newState.name}")
        }
        // Once the conversation is in Error, later dialog-state events are logged and dropped, so
        // this method never overwrites an Error state.
        val isEndWithError = getConvState() is VoiceChatConvState.Error
        if (isEndWithError) {
            logW("DialogStateChanged: 当前是 Error 状态，却又收到了 ${newState.name} 事件，忽略..")
        } else {
            updateConvState(newState)
        }
    }

    suspend fun onSessionCreated(response: SessionCreated) {
        // 更新 textSessionId
        val textSessionId = response.bizPayload?.textSessionId
        // A null or empty textSessionId leaves the existing session id untouched, while the voice
        // chat session id below is updated even when session.id is null.
        if (textSessionId?.isNotEmpty() == true) {
            getSessionContext().updateSessionId(textSessionId, "session.created")
        }

        // 更新 voiceChatSessionId
        getSessionContext().updateVoiceChatSessionId(response.session?.id, "session.created")
        // 上报会话创建成功
        checkVoiceChatSessionIdBeforeReport { reportParam ->
            VoiceChatReport.startSessionSuccess(reportParam)
        }
        // Clears the first-use flag after every successfully created session.
        SharedPreferencesUtils.setBoolean("voice_chat_first", false)

        // 创建dump工具，dump音频数据用
        createDumpUtils()

        // 开启音频模块
        startRecorderAndPlayer()
        // Processing starts only after capture and playback are running, and Listening is
        // announced last, after the conversation timer and the onSessionStart callback.
        processDataJob = startProcessData()
        this.getConvTimer().start()
        this.param.callback.onSessionStart()
        onDialogStateChanged(VoiceChatConvState.Listening)
    }

    private suspend fun startRecorderAndPlayer() {
        initRefRingBuffer()
        initAudioPlayer()
        startRecorder()
        startPlayer()
    }

    private suspend fun stopRecorderAndPlayer() {
        stopRecorder()
        stopPlayer()
    }

    private fun getCaptionCallback(): CaptionCallback {
        return captionCallbackDelegate.value
    }

    /**
     * 发送字幕数据
     */
    fun sendCaptionEvent(param: CaptionEventParam) {
        // Both session ids are read from the session context when the event is built, so events
        // reflect ids updated by onSessionCreated.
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
        handShakeJob = getControllerScope().launch {
            // Polls isHandShakeDone every 10 ms for up to 10 seconds; withTimeoutOrNull returns
            // Unit when the loop exits and null only on timeout.
            val result = withTimeoutOrNull(10 * 1_000L) {
                // 等待握手完成
                while (!isHandShakeDone) {
                    delay(10)
                }
            }
            if (result == null) {
                logE("startHandShake: 握手超时")
                // On timeout the conversation moves to Error with CreateSessionFailed and a
                // ReconnectParam built from false and null.
                updateConvState(
                    VoiceChatConvState.Error(
                        errorType = EnumVoiceChatErrorType.CreateSessionFailed,
                        reconnectParam = ReconnectParam(false, null)
                    )
                )
            } else {
                logD("startHandShake: 握手成功")
            }
        }
    }

    private fun stopHandShake() {
        // Resets the flag before cancelling, so a later startHandShake waits for a fresh handshake
        // instead of finishing at once.
        isHandShakeDone = false
        handShakeJob?.cancel()
        handShakeJob = null
    }

    /**
     * 发送音频数据
     * @param data 音频数据
     */
    private suspend fun sendAudioData(data: ByteArray) {
        lastSendTimestamp = System.currentTimeMillis()
        // Retries every 10 ms for as long as the send returns the queue-full code; only a result
        // of 0 is dumped, and any other result skips the dump.
        var result = getRtcManager().sendExternalAudioData(data)
        // 发送队列已满时稍后重试
        while (result == 17236225) {
            delay(10)
            result = getRtcManager().sendExternalAudioData(data)
        }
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
        // Example: with isReconnect true, isCheckLeftReconnectTimes true and leftReconnectTimes 0,
        // the result is false; with the check flag false, the count is ignored and the result is
        // true.
        return reconnectParam.isReconnect && !(reconnectParam.isCheckLeftReconnectTimes && leftReconnectTimes <= 0)
    }

    /**
     * 更新剩余重连次数
     */
    private fun updateLeftReconnectTimes() {
        // Decrements only when the current state's param asks for the count to be checked; nothing
        // stops it going below zero, and isReconnect treats any value of 0 or less as exhausted.
        if (getConvState().reconnectParam().isCheckLeftReconnectTimes) {
            leftReconnectTimes -= 1
        }
    }
}
