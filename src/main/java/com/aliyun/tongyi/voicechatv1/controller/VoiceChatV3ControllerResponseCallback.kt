/*
 * Receives RTC session events and turns each one into calls on the owning controller. Some events
 * only record identifiers or sizes on the owner for later use, others drive the dialog state
 * between Thinking and Responding, and business messages are passed straight through to the client
 * callback. Errors either interrupt the current turn or change the conversation state, cancel the
 * session and then notify the client. All handlers are suspend functions, so they run inside the
 * caller's coroutine.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.aliyun.tongyi.voicechatv1.bean.BizLLMMessageDelta
import com.aliyun.tongyi.voicechatv1.bean.BizLLMMessageDone
import com.aliyun.tongyi.voicechatv1.bean.BizMessage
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

/**
 * VoiceChatV3Controller 的 RTC 事件回调
 */
internal class VoiceChatV3ControllerResponseCallback(private val owner: VoiceChatV3Controller) :
    IVoiceChatRTCResponseCallback {

    override suspend fun onSessionCreated(response: SessionCreated) {
        owner.onSessionCreated(response)
    }

    override suspend fun onResponseCreated(response: ResponseCreated) {
        // Stores the response id on the owner, or null when the event carries no response object.
        owner.responseId = response.response?.id
    }

    override suspend fun onSessionFinished() {
        super.onSessionFinished()
        // Runs the interface's default handling first, then advances the session live loop counter
        // on the shared session context.
        owner.sessionContext.sessionLiveLoop++
    }

    override suspend fun onResponseCanceled() {
        // A cancelled response drops the pending TTS flag and any queued player audio, so stale
        // speech is not played.
        owner.resetReceiveTTSFlagAndClearPlayerAudioQueue()
    }


    override suspend fun onResponseOutputItemAdded(response: ResponseOutputItemAdded) {
        owner.itemId = response.item?.id
    }

    /**
     * The last message id is updated only when the payload has a msgId that is neither null nor
     * empty, and the event id is given as the reason.
     */
    override suspend fun onResponseAudioTranscriptDone(response: ResponseAudioTranscriptDone) {
        // 过滤消息
        response.bizPayload?.msgId?.takeIf { it.isNotEmpty() }?.let {
            owner.sessionContext.updateLastMsgId(
                it,
                "收到 ${EnumVoiceChatWebRtcResponseType.RESPONSE_AUDIO_TRANSCRIPT_DONE.id} 事件"
            )
        }
    }

    override suspend fun onConversationItemInputAudioTranscriptionDelta(response: ConversationItemInputAudioTranscriptionDelta) {
        // Any partial transcription of user speech stops the idle timer, so a speaking user is not
        // timed out.
        owner.stopIdleTimer("onConversationItemInputAudioTranscriptionDelta")
    }

    override suspend fun onOutputAudioBufferStarted() {
        // The play-finish check flag is reset before the player starts, and only then does the
        // state move to Responding and speech start.
        owner.resetCheckPlayFinishFlag()
        owner.startPlayer()
        owner.onDialogStateChanged(VoiceChatConvState.Responding)
        owner.conversationItemSpeechStarted()
    }

    override suspend fun onOutputAudioBufferStopped(response: OutputAudioBufferStopped) {
        // Records the total TTS byte size reported for this loop on the owner.
        owner.currentLoopTTSTotalSize = response.totalByteSize
    }

    override suspend fun onInputAudioBufferSpeechStopped() {
        // The end of user speech moves the dialog to Thinking while the reply is prepared.
        owner.onDialogStateChanged(VoiceChatConvState.Thinking)
    }

    override suspend fun onBizMessage(response: BizMessage) {
        // The business payload is handed to the client callback unchanged.
        owner.param.callback.onBizMessage(response.bizPayload)
    }

    override suspend fun onBizLLMMessageDelta(response: BizLLMMessageDelta) {
        owner.param.callback.onBizLLMMessageDelta(response.bizPayload)
    }

    override suspend fun onBizLLMMessageDone(response: BizLLMMessageDone) {
        owner.param.callback.onBizLLMMessageDone(response.bizPayload)
    }

    override suspend fun onError(response: ErrorResponse, errorType: EnumVoiceChatErrorType) {
        // LLM and TTS request errors interrupt the current turn only, with no state change,
        // session cancel or client error callback.
        if (errorType == EnumVoiceChatErrorType.LLM_REQUEST_ERROR || errorType == EnumVoiceChatErrorType.TTS_REQUEST_ERROR) {
            owner.interrupt("触发 40000008/40000009")
            return
        }

        // 取消会话后执行的附加动作
        var extraAction: suspend () -> Unit = {}

        val (state, msg) = when (errorType) {
            EnumVoiceChatErrorType.AUDIT_FAILED -> Pair(
                if (owner.param.isReconnectWhenAuditFailed) {
                    VoiceChatConvState.Idle(ReconnectParam(true, null))
                } else {
                    VoiceChatConvState.Error(errorType, ReconnectParam(false, null))
                },
                "触发绿网"
            )
            EnumVoiceChatErrorType.QUERY_LIMIT -> Pair(VoiceChatConvState.Error(errorType, ReconnectParam(false, null)), "error，超过最大流量")
            EnumVoiceChatErrorType.IdleTimeout -> Pair(VoiceChatConvState.Error(errorType, ReconnectParam(false, null)), "error，超时断开")
            // System internal, ASR and service initialization errors go to Idle with reconnect
            // allowed, while every other type goes to Error without reconnect.
            EnumVoiceChatErrorType.SYSTEM_INTERNAL_ERROR -> Pair(VoiceChatConvState.Idle(ReconnectParam(true, null)), "系统内部出错")
            EnumVoiceChatErrorType.ASR_REQUEST_ERROR -> Pair(VoiceChatConvState.Idle(ReconnectParam(true, null)), "ASR 模块请求错误")
            EnumVoiceChatErrorType.OMNI_RESPONSE_TIMEOUT -> Pair(VoiceChatConvState.Error(errorType, ReconnectParam(false, null)), "error，超时断开")
            EnumVoiceChatErrorType.SERVICE_INITIALIZATION_FAILURE -> Pair(VoiceChatConvState.Idle(ReconnectParam(true, null)), "服务初始化失败")
            EnumVoiceChatErrorType.LOGIN_ERROR -> {
                extraAction = {}
                Pair(VoiceChatConvState.Error(errorType, ReconnectParam(false, null)), "账号踢登")
            }
            else -> Pair(VoiceChatConvState.Error(errorType, ReconnectParam(false, null)), "业务自定义的其它错误")
        }

        owner.updateConvState(state)
        // The chat context is cleared only for audit failures, and the new state is set before
        // cancellation.
        owner.suspendCancelSession(msg, ClearContextParam(isClearContext = errorType == EnumVoiceChatErrorType.AUDIT_FAILED))
        extraAction()
        // The client hears about the error only after the session cancel and the extra action have
        // finished.
        owner.param.callback.onError(errorType)
    }

    override suspend fun onPong() {
        // A pong marks the handshake as done on the owner.
        owner.isHandShakeDone = true
    }
}
