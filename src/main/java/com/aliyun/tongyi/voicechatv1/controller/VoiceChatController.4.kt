/*
 * Routes server events of a voice-chat conversation, received as JSON text, to session setup,
 * audio pipeline control, state updates and tracking. handleResponse reads the event name from the
 * header and branches on it. "Initialized" configures the codec, reference buffer and player from
 * the announced output format, and "Started" records session ids and starts recording, playback
 * and data processing. An "Error" event becomes a new conversation state carrying reconnect
 * parameters; the session is then cancelled and an optional follow-up action runs. Every message
 * that has a header name, including names no branch matches, ends with finishHandleResponse on the
 * main thread.
 */
package com.aliyun.tongyi.voicechatv1.controller

import androidx.lifecycle.DefaultLifecycleObserver
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.kit.utils.atLeastEmpty
import com.aliyun.tongyi.kit.utils.atLeastFalse
import com.aliyun.tongyi.kit.utils.ifNullOrEmpty
import com.aliyun.tongyi.kit.utils.ifNullOrZero
import com.aliyun.tongyi.lifecycle.AppStateListener
import com.aliyun.tongyi.login.LoginManager
import com.aliyun.tongyi.socket.client.ICustomWSStatusListener
import com.aliyun.tongyi.voicechat2.AudioPlayer
import com.aliyun.tongyi.voicechatv1.bean.VoiceChatConvResponse
import com.aliyun.tongyi.voicechatv1.bean.VoiceChatSessionContext
import com.aliyun.tongyi.voicechatv1.enums.EnumInterruptAction
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatErrorType
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatReconnectReason
import com.aliyun.tongyi.voicechatv1.enums.ReconnectParam
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState
import com.aliyun.tongyi.voicechatv1.enums.toVoiceChatState
import com.velriria.codec.service.toAudioType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * Listens to websocket status, lifecycle and app-state changes; param supplies the callback that
 * receives onSessionStart.
 */
class VoiceChatController(val param: VoiceChatControllerParam) : ICustomWSStatusListener, DefaultLifecycleObserver,
    AppStateListener {

    companion object

    /**
     * Holds the text and voice-chat session ids, the TTS audio type, the player sample rate and
     * the last message id written by this handler.
     */
    private val sessionContext: VoiceChatSessionContext = VoiceChatSessionContext()

    /** 音频播放器 */
    private var audioPlayer: AudioPlayer? = null

    /** 记录 TTS 轮次 */
    private var ttsRoundSequenceId: Int = 0

    /**
     * Holds the job returned by startProcessData when a "Started" event arrives.
     */
    private var processDataJob: Job? = null

    /** 点击发言按钮后，是否处于等待回应状态 */
    private var waitResponseAfterTap = false


    /**
     * 处理服务端响应事件
     */
    private suspend fun handleResponse(msg: String) {
        val response = JSON.parseObject(msg, VoiceChatConvResponse::class.java)
        // A message with no header or no header name returns here, so finishHandleResponse is not
        // called for it.
        val event = response.header?.name ?: return

        logD("handleResponse: name=${event}, response=${msg}")

        // Event names are plain strings; a name that matches no branch does nothing here and goes
        // straight to finishHandleResponse.
        when (event) {
            "Started" -> {
                // The text session id comes from the agentChat payload, and the voice-chat session
                // id below comes from the header; the label string records which event made the
                // update.
                sessionContext.updateSessionId(
                    response.payload?.agentChat?.textSessionId,
                    "EnumVoiceChatConvResponseEvent.Started"
                )
                sessionContext.updateVoiceChatSessionId(
                    response.header?.sessionId,
                    "EnumVoiceChatConvResponseEvent.Started"
                )
                // The check runs with an empty callback, so nothing further happens after it here.
                checkVoiceChatSessionIdBeforeReport { }

                SharedPreferencesUtils.setBoolean("voice_chat_first", false)

                createDumpUtils()

                // The recorder and player start before the data-processing job is created, and the
                // speech flag and encoder are reset before the conversation timer starts.
                startRecorder()
                startPlayer()

                processDataJob = startProcessData()

                sendHumanSpeech(false)
                restartEncoder()

                convTimer.start()

                // The caller is told the session has started only after the whole audio pipeline
                // is running.
                param.callback.onSessionStart()

                sendTrackingEvent("voice_chat_conversation_started")
            }

            "Initialized" -> {
                // A missing or zero rate falls back to 16000, so a payload of 24000 is kept but
                // null or 0 becomes 16000. A missing or empty format likewise becomes "pcm".
                val sampleRate = response.payload?.outboundSampleRate.ifNullOrZero { 16000 }
                val ttsAudioType = response.payload?.outboundFormat.ifNullOrEmpty { "pcm" }.toAudioType()
                logD("handleResponse.Initialized: TTS 数据格式=${ttsAudioType.alias}, 采样率=$sampleRate")
                sessionContext.ttsAudioType = ttsAudioType
                sessionContext.playerAudioSampleRate = sampleRate

                // The codec, reference ring buffer and player all receive the same sample rate, so
                // decoded TTS audio and playback agree; start() runs only after all three are set
                // up.
                initCodec(ttsAudioType, sampleRate)
                initRefRingBuffer(sampleRate)
                initAudioPlayer(sampleRate)
                start()

                sendTrackingEvent("voice_chat_conversation_initialized")
            }

            "Stopped" -> {
                disconnect()

                sendTrackingEvent("voice_chat_conversation_completed")
            }

            "DialogStateChanged" -> {
                // A state string that toVoiceChatState cannot map gives null and the whole event
                // is ignored.
                response.payload?.state?.toVoiceChatState()?.let { state ->
                    if (state == VoiceChatConvState.Listening) {
                        // The idle timer runs only while the dialog is Listening and is stopped
                        // for every other state.
                        startIdleTimer()
                    } else {
                        stopIdleTimer()
                    }

                    // An Error state is sticky: later dialog states are logged and dropped, though
                    // the idle timer above is still started or stopped.
                    if (convState is VoiceChatConvState.Error) {
                        logW("DialogStateChanged: 当前是 Error 状态，却又收到了 ${state.name} 事件，忽略..")
                    } else {
                        updateConvState(state)
                    }
                }
            }

            "RequestAccepted" -> {
                // The pending-tap flag is cleared on either answer; only an accepted request
                // restarts speech sending and the encoder.
                waitResponseAfterTap = false
                sendHumanSpeech()
                restartEncoder()
            }

            "RequestDenied" -> {
                waitResponseAfterTap = false
            }

            "SpeechAccepted" -> {      // 发言被采纳
                // Accepted speech interrupts the reply, so queued TTS audio is dropped.
                clearPlayerAudioQueue()

                sendTrackingEvent("voice_chat_voice_interrupt_accepted")
            }

            "SpeechCanceled" -> {      // 送 ASR 识别时出错了
                logE("SpeechCanceled: ASR 识别出错")
                // Uses the same speech-flag and encoder reset pair as "Started".
                sendHumanSpeech(false)
                restartEncoder()
            }

            "Error" -> {
                val code = response.payload?.errorCode
                val errorType = EnumVoiceChatErrorType.typeOfCode(code)

                // This default label is kept by the three security branches, which never set their
                // own.
                var eventLabel = "触发绿网"
                var needClearContext = false

                val errorMsg = response.payload?.errorMessage
                // A missing terminate field counts as false.
                val terminate = response.payload?.terminate ?: false
                logE("handleResponse: error, errorCode=$code, errorType=${errorType}, errorMsg=${errorMsg}, terminate=${terminate}")

                // Defaults to a no-op and runs only after the state update and session cancel
                // below.
                var extraAction: (suspend () -> Unit) = {}

                val newState = when (errorType) {
                    EnumVoiceChatErrorType.TokenInvalid -> {    // 鉴权失败
                        // Because of short-circuiting, refreshLogin is called only when the server
                        // set terminate, and a TOKEN_INVALID reconnect is requested only if that
                        // refresh returns true.
                        val reconnectParam = if (terminate && LoginManager.refreshLogin()) {
                            ReconnectParam(
                                terminate = true,
                                reconnectReason = EnumVoiceChatReconnectReason.TOKEN_INVALID
                            )
                        } else {
                            ReconnectParam(terminate = false)
                        }

                        eventLabel = "登录令牌失效"

                        VoiceChatConvState.Error(
                            errorType = errorType,
                            reconnectParam = reconnectParam
                        )
                    }

                    EnumVoiceChatErrorType.AccountBlocked -> {  // 账号冻结
                        val reconnectParam = ReconnectParam(terminate = false)
                        // The UI call is switched to the main thread, while forceLogout in the
                        // next branch runs on the current dispatcher.
                        extraAction = {
                            withContext(Dispatchers.Main) {
                                accountBlockedUi()
                            }
                        }

                        eventLabel = "账号封禁"

                        VoiceChatConvState.Error(
                            errorType = errorType,
                            reconnectParam = reconnectParam
                        )
                    }

                    EnumVoiceChatErrorType.ForceLogout -> {     // 账号踢登
                        val reconnectParam = ReconnectParam(terminate = false)
                        extraAction = {
                            forceLogout()
                        }

                        eventLabel = "账号踢登"

                        VoiceChatConvState.Error(
                            errorType = errorType,
                            reconnectParam = reconnectParam
                        )
                    }

                    // Both security failure codes request a terminating reconnect with
                    // SECURITY_CHECK_FAIL.
                    EnumVoiceChatErrorType.SecurityCheckFailed,
                    EnumVoiceChatErrorType.MaxSecurityCheckReached -> {
                        VoiceChatConvState.Error(
                            errorType = errorType,
                            reconnectParam = ReconnectParam(
                                terminate = true,
                                reconnectReason = EnumVoiceChatReconnectReason.SECURITY_CHECK_FAIL
                            )
                        )
                    }

                    // This is the only branch that clears the context and that yields Idle rather
                    // than Error.
                    EnumVoiceChatErrorType.SecurityCheckFailedV2 -> {   // 安全检测失败（2.0）
                        needClearContext = true

                        val reconnectParam = ReconnectParam(
                            terminate = true,
                            reconnectReason = EnumVoiceChatReconnectReason.SECURITY_CHECK_FAIL
                        )

                        extraAction = {
                            withContext(Dispatchers.Main) {
                                securityCheckUi()
                            }
                        }

                        VoiceChatConvState.Idle(
                            reconnectParam = reconnectParam
                        )
                    }

                    EnumVoiceChatErrorType.IdleTimeout -> {
                        eventLabel = "error，超时断开"
                        VoiceChatConvState.Error(
                            errorType = errorType,
                            reconnectParam = ReconnectParam(terminate = false)
                        )
                    }

                    // The server's terminate value is passed through unchanged, and no reconnect
                    // reason is given.
                    EnumVoiceChatErrorType.MaxTrafficReached -> {
                        eventLabel = "error，超过最大流量"
                        VoiceChatConvState.Error(
                            errorType = errorType,
                            reconnectParam = ReconnectParam(terminate = terminate)
                        )
                    }

                    else -> {
                        // Any other code passes the server's terminate value through, with
                        // CONNECTION_LOST as the reason.
                        eventLabel = "服务端返回的其它错误"
                        VoiceChatConvState.Error(
                            errorType = errorType,
                            reconnectParam = ReconnectParam(
                                terminate = terminate,
                                reconnectReason = EnumVoiceChatReconnectReason.CONNECTION_LOST
                            )
                        )
                    }
                }

                // The order is: new state, then cancel the session with the label and clear flag,
                // then the extra action. For example, AccountBlocked sets Error, cancels with
                // "账号封禁" without clearing context, and then shows the UI on the main thread.
                updateConvState(newState)

                suspendCancelSession(eventLabel, ClearContextParam(needClearContext))

                extraAction()

                // A null code is reported as "0" and a null message as an empty string.
                mapOf(
                    "c3" to "${code ?: 0}",
                    "c4" to errorMsg.atLeastEmpty(),
                ).let { attrs ->
                    sendTrackingEvent("voice_chat_conversation_failed", attrs)
                }
            }

            "HumanSpeakingEnded" -> {
                // The ended flag is raised, held for 40 ms and lowered again before the next speak
                // request is made. The delay also holds back finishHandleResponse for this
                // message.
                setHumanSpeakingEnded(true)
                setSendHumanSpeechSent(false)
                sendTrackingEvent("voice_chat_human_sentence_ended")

                delay(40L)

                setHumanSpeakingEnded(false)

                humanRequestToSpeak(EnumInterruptAction.Speak)
            }

            "HumanSpeakingDetail" -> {
                // Only a non-empty msgId replaces the last message id; null or empty ids leave it
                // unchanged.
                response.payload?.extraInfo?.msgId?.takeIf { it.isNotEmpty() }?.let {
                    sessionContext.updateLastMsgId(it, "收到 HumanSpeakingDetail 事件")
                }
                // Each partial ASR result resets the idle timer, so a user who is still speaking
                // does not time out.
                resetIdleTimer()

                // A missing finished flag counts as false, so only the final ASR text is tracked.
                if (response.payload?.finished.atLeastFalse()) {
                    mapOf(
                        "c3" to response.payload?.text.atLeastEmpty()
                    ).let {
                        sendTrackingEvent("voice_chat_asr_result", it)
                    }
                }
            }

            "RespondingStarted" -> {
                // Incremented once per reply round, so it counts how many TTS responses have
                // started in this controller.
                ttsRoundSequenceId++
                sendTrackingEvent("voice_chat_data_output_started")
            }

            "RespondingDetail" -> {
                // Uses the same non-empty msgId rule as HumanSpeakingDetail, but does not reset
                // the idle timer.
                response.payload?.extraInfo?.msgId?.takeIf { it.isNotEmpty() }?.let {
                    sessionContext.updateLastMsgId(it, "收到 RespondingDetail 事件")
                }

                if (response.payload?.finished.atLeastFalse()) {
                    mapOf(
                        "c3" to response.payload?.text.atLeastEmpty()
                    ).let {
                        sendTrackingEvent("voice_chat_received_chat_msg", it)
                    }
                }
            }

            "RespondingEnded" -> {
                // 等待播放队列播放完毕
                while (controllerScope.isActive && !audioPlayer?.isQueueEmpty().atLeastFalse()) {
                    // Polls every 100 ms while the controller scope is active, until the player
                    // reports an empty queue. Handling of this message stays suspended meanwhile,
                    // so listening ends only after playback drains.
                    delay(100L)
                }

                humanListeningEnded()

                sendTrackingEvent("voice_chat_data_output_completed")
            }
        }

        // Runs on the main thread after every branch, including the suspending waits above.
        withContext(Dispatchers.Main) {
            finishHandleResponse(response)
        }
    }

}
