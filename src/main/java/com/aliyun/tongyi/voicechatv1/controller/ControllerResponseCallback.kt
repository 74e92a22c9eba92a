/*
 * Turns realtime voice-chat events from the RTC response stream into calls on a
 * VoiceChatV2Controller, whose shared fields (response and item ids, TTS flags, round counter,
 * session context) the handlers update. Output audio starting moves the dialog to Responding, the
 * user's speech stopping moves it to Thinking, and output stopping or a cancel returns it to
 * Listening. The dialog state therefore follows the order in which these events arrive. Business
 * payload events pass straight to the caller's callback. Errors either interrupt only the current
 * turn or set a new conversation state, cancel the session, run any extra action and then notify
 * the callback.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.aliyun.tongyi.kit.utils.atLeastFalse
import com.aliyun.tongyi.voicechatv1.bean.BizLLMMessageDelta
import com.aliyun.tongyi.voicechatv1.bean.BizLLMMessageDone
import com.aliyun.tongyi.voicechatv1.bean.BizMessage
import com.aliyun.tongyi.voicechatv1.bean.ConversationItemInputAudioTranscriptionCompleted
import com.aliyun.tongyi.voicechatv1.bean.ConversationItemInputAudioTranscriptionDelta
import com.aliyun.tongyi.voicechatv1.bean.ErrorResponse
import com.aliyun.tongyi.voicechatv1.bean.OutputAudioBufferStopped
import com.aliyun.tongyi.voicechatv1.bean.ResponseAudioTranscriptDone
import com.aliyun.tongyi.voicechatv1.bean.ResponseCreated
import com.aliyun.tongyi.voicechatv1.bean.ResponseOutputItemAdded
import com.aliyun.tongyi.voicechatv1.bean.SessionCreated
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatErrorType
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatWebRtcResponseType
import com.aliyun.tongyi.voicechatv1.enums.ReconnectParam
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState

import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Holds no state of its own; every handler reads or writes the controller passed in, so its
 * effects depend on that controller and its scope.
 */
class ControllerResponseCallback(private val controller: VoiceChatV2Controller) : IVoiceChatRTCResponseCallback {

    override suspend fun onSessionCreated(response: SessionCreated) {
        controller.onSessionCreated(response)
    }

    override suspend fun onResponseCreated(response: ResponseCreated) {
        // Keeps the latest response id; a missing response or id sets it to null.
        controller.responseId = response.response?.id
    }

    override suspend fun onSessionFinished() {
        super.onSessionFinished()
        // Runs the interface's default handling first, then counts one more finished session loop.
        controller.sessionContext.sessionLiveLoop++
    }

    override suspend fun onOutputAudioBufferStopped(response: OutputAudioBufferStopped) {
        // Waits 100 ms before clearing isReceivingTTS, then polls the player queue every 100 ms
        // until it is empty or the controller scope is no longer active.
        delay(100)
        controller.isReceivingTTS = false

        // 等待播放队列清空
        while (controller.controllerScope.isActive) {
            if (controller.audioPlayer?.isQueueEmpty().atLeastFalse()) {
                break
            } else {
                delay(100)
            }
        }

        // Reached both when the queue empties and when the scope stops being active, so Listening
        // and the queue-empty notice are sent in either case.
        controller.onDialogStateChanged(VoiceChatConvState.Listening)
        controller.onPlayerQueueEmpty()
    }

    override suspend fun onResponseCanceled() {
        // Unlike the buffer-stopped path, a cancel drops queued audio instead of waiting for it to
        // play, then returns to Listening at once.
        controller.resetReceiveTTSFlagAndClearPlayerAudioQueue()
        controller.onDialogStateChanged(VoiceChatConvState.Listening)
    }

    override suspend fun onOutputAudioBufferStarted() {
        // 状态修改
        controller.isReceivingTTS = true
        controller.isCheckSilentData = true

        controller.onDialogStateChanged(VoiceChatConvState.Responding)
        // Increments once per output-buffer start, so each spoken reply gets the next round
        // number.
        controller.ttsRoundSequenceId++

        controller.conversationItemSpeechStarted()
    }

    override suspend fun onResponseOutputItemAdded(response: ResponseOutputItemAdded) {
        controller.itemId = response.item?.id
    }

    /**
     * Only a non-empty msgId updates the session's last message id; a null or empty id leaves it
     * unchanged.
     */
    override suspend fun onResponseAudioTranscriptDone(response: ResponseAudioTranscriptDone) {
        // 更新最后的消息id
        response.bizPayload?.msgId?.takeIf { it.isNotEmpty() }?.let { msgId ->
            controller.sessionContext.updateLastMsgId(msgId, "收到 ${EnumVoiceChatWebRtcResponseType.RESPONSE_AUDIO_TRANSCRIPT_DONE.id} 事件")
        }
    }

    override suspend fun onConversationItemInputAudioTranscriptionDelta(response: ConversationItemInputAudioTranscriptionDelta) {
        // Each partial user transcript stops the idle timer, tagged with this handler's name.
        controller.stopIdleTimer("onConversationItemInputAudioTranscriptionDelta")
    }

    override suspend fun onConversationItemInputAudioTranscriptionCompleted(response: ConversationItemInputAudioTranscriptionCompleted) {
        super.onConversationItemInputAudioTranscriptionCompleted(response)
    }

    override suspend fun onInputAudioBufferSpeechStopped() {
        controller.onDialogStateChanged(VoiceChatConvState.Thinking)
    }

    override suspend fun onBizMessage(response: BizMessage) {
        // Forwards the payload unchanged; the same holds for the two LLM message handlers below.
        controller.param.callback.onBizMessage(response.bizPayload)
    }

    override suspend fun onBizLLMMessageDelta(response: BizLLMMessageDelta) {
        controller.param.callback.onBizLLMMessageDelta(response.bizPayload)
    }

    override suspend fun onBizLLMMessageDone(response: BizLLMMessageDone) {
        controller.param.callback.onBizLLMMessageDone(response.bizPayload)
    }

    override suspend fun onError(response: ErrorResponse, errorType: EnumVoiceChatErrorType) {
        // LLM/TTS 请求错误只打断当前回合
        if (
            errorType == EnumVoiceChatErrorType.LLM_REQUEST_ERROR
            || errorType == EnumVoiceChatErrorType.TTS_REQUEST_ERROR
           ) {
            // Returns early, so LLM and TTS request errors cause no state change, no session
            // cancel and no onError callback.
            controller.interrupt("触发 40000008/40000009")
            return
        }

        // Idle states are built with a reconnecting ReconnectParam and Error states with a
        // non-reconnecting one; for example, AUDIT_FAILED with isReconnectWhenAuditFailed true
        // gives Idle with closeAuthTime set, and with it false gives Error.
        val errorShowUI = when (errorType) {
            // 重置到初始化状态
            EnumVoiceChatErrorType.SERVICE_INITIALIZATION_FAILURE, // 服务初始化失败

            EnumVoiceChatErrorType.ASR_REQUEST_ERROR -> // asr模块请求异常
                VoiceChatConvState.Idle(
                    reconnectParam = ReconnectParam(true, null)
                )

            // 重置到空闲状态
            EnumVoiceChatErrorType.SYSTEM_INTERNAL_ERROR -> VoiceChatConvState.Idle(
                reconnectParam = ReconnectParam(true, null)
            )

            // 停止处理 展示UI提示
            EnumVoiceChatErrorType.QUERY_LIMIT, // 超过最大流量
            EnumVoiceChatErrorType.LOGIN_ERROR -> VoiceChatConvState.Error(errorType,
                reconnectParam = ReconnectParam(false, null)
            ) // 账号踢登

            // 超时断开
            EnumVoiceChatErrorType.IdleTimeout,
            EnumVoiceChatErrorType.OMNI_RESPONSE_TIMEOUT -> VoiceChatConvState.Error(errorType,
                reconnectParam = ReconnectParam(false, null)
            )

            EnumVoiceChatErrorType.AUDIT_FAILED -> // 触发绿网
                if (controller.param.isReconnectWhenAuditFailed) {
                    VoiceChatConvState.Idle(
                        reconnectParam = ReconnectParam(true, null, closeAuthTime = true)
                    )
                } else {
                    VoiceChatConvState.Error(errorType,
                        reconnectParam = ReconnectParam(false, null)
                    )
                }
            else -> VoiceChatConvState.Error(errorType,
                reconnectParam = ReconnectParam(false, null)
            )
        }

        // The reason text is only passed to the cancel call below; the two timeout types share one
        // text.
        val reason = when (errorType) {
            EnumVoiceChatErrorType.AUDIT_FAILED -> "触发绿网"
            EnumVoiceChatErrorType.LOGIN_ERROR -> "账号踢登"
            EnumVoiceChatErrorType.QUERY_LIMIT -> "error，超过最大流量"
            EnumVoiceChatErrorType.SERVICE_INITIALIZATION_FAILURE -> "服务初始化失败"
            EnumVoiceChatErrorType.ASR_REQUEST_ERROR -> "ASR 模块请求错误"
            EnumVoiceChatErrorType.SYSTEM_INTERNAL_ERROR -> "系统内部出错"
            EnumVoiceChatErrorType.IdleTimeout,
            EnumVoiceChatErrorType.OMNI_RESPONSE_TIMEOUT -> "error，超时断开"
            else -> "业务自定义的其它错误"
        }

        // The new state is set before the session is cancelled, and only AUDIT_FAILED asks the
        // cancel to clear context.
        controller.updateConvState(errorShowUI)
        controller.suspendCancelSession(reason, ClearContextParam(isClearContext = errorType == EnumVoiceChatErrorType.AUDIT_FAILED))

        // Only LOGIN_ERROR builds an action that does something, calling loginAction after the
        // session has been cancelled; every other type gets an empty block.
        val extraAction = when (errorType) {
            EnumVoiceChatErrorType.SERVICE_INITIALIZATION_FAILURE -> {
                suspend {
                }
            }

            EnumVoiceChatErrorType.LOGIN_ERROR -> {
                suspend {
                    controller.loginAction()
                }
            }

            else -> {
                suspend {
                }
            }
        }

        extraAction.invoke()

        // The caller is told last, after the state change, the cancel and any extra action have
        // finished.
        controller.param.callback.onError(errorType)
    }

    override suspend fun onPong() {
        // Marks the handshake as done whenever a pong arrives.
        controller.isHandShakeDone = true
    }
}
