/*
 * Declares the suspend callbacks that receive voice chat events, one method per event kind, each
 * taking its typed payload bean or nothing. Every method has an empty default body, so an
 * implementer overrides only the events it handles, and the rest are silently ignored. All are
 * marked @WorkerThread and are suspend, so they are meant to be invoked from a coroutine off the
 * main thread. An implementation that touches UI must switch threads itself.
 */
package com.aliyun.tongyi.voicechatv1.controller

import androidx.annotation.WorkerThread

import com.aliyun.tongyi.voicechatv1.bean.BizLLMMessageDelta
import com.aliyun.tongyi.voicechatv1.bean.BizLLMMessageDone
import com.aliyun.tongyi.voicechatv1.bean.BizMessage
import com.aliyun.tongyi.voicechatv1.bean.ConversationItemInputAudioTranscriptionCompleted
import com.aliyun.tongyi.voicechatv1.bean.ConversationItemInputAudioTranscriptionDelta
import com.aliyun.tongyi.voicechatv1.bean.ErrorResponse
import com.aliyun.tongyi.voicechatv1.bean.OutputAudioBufferStopped
import com.aliyun.tongyi.voicechatv1.bean.ResponseAudioTranscriptDelta
import com.aliyun.tongyi.voicechatv1.bean.ResponseAudioTranscriptDone
import com.aliyun.tongyi.voicechatv1.bean.ResponseCreated
import com.aliyun.tongyi.voicechatv1.bean.ResponseOutputItemAdded
import com.aliyun.tongyi.voicechatv1.bean.SessionCreated
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatErrorType

/**
 * Implementations can be anonymous objects that override a single method, since no member is
 * abstract.
 */
interface IVoiceChatRTCResponseCallback {

    @WorkerThread
    suspend fun onBizLLMMessageDelta(response: BizLLMMessageDelta) {
    }

    @WorkerThread
    suspend fun onBizLLMMessageDone(response: BizLLMMessageDone) {
    }

    @WorkerThread
    suspend fun onBizMessage(response: BizMessage) {
    }

    @WorkerThread
    suspend fun onConversationItemInputAudioTranscriptionCompleted(response: ConversationItemInputAudioTranscriptionCompleted) {
    }

    @WorkerThread
    suspend fun onConversationItemInputAudioTranscriptionDelta(response: ConversationItemInputAudioTranscriptionDelta) {
    }

    /**
     * Besides the payload, this receives an EnumVoiceChatErrorType, so one handler can branch on
     * the error category without inspecting the response.
     */
    @WorkerThread
    suspend fun onError(response: ErrorResponse, errorType: EnumVoiceChatErrorType) {
    }

    @WorkerThread
    suspend fun onInputAudioBufferSpeechStarted() {
    }

    @WorkerThread
    suspend fun onInputAudioBufferSpeechStopped() {
    }

    @WorkerThread
    suspend fun onOutputAudioBufferStarted() {
    }

    @WorkerThread
    suspend fun onOutputAudioBufferStopped(response: OutputAudioBufferStopped) {
    }

    /**
     * Takes no payload, and overriding it is the only way to observe pong events through this
     * interface.
     */
    @WorkerThread
    suspend fun onPong() {
    }

    @WorkerThread
    suspend fun onResponseAudioTranscriptDelta(response: ResponseAudioTranscriptDelta) {
    }

    @WorkerThread
    suspend fun onResponseAudioTranscriptDone(response: ResponseAudioTranscriptDone) {
    }

    @WorkerThread
    suspend fun onResponseCanceled() {
    }

    @WorkerThread
    suspend fun onResponseCreated(response: ResponseCreated) {
    }

    @WorkerThread
    suspend fun onResponseOutputItemAdded(response: ResponseOutputItemAdded) {
    }

    @WorkerThread
    suspend fun onSessionCreated(response: SessionCreated) {
    }

    @WorkerThread
    suspend fun onSessionFinished() {
    }
}
