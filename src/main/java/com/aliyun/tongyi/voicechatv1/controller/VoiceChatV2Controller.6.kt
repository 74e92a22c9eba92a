/*
 * Turns each JSON text message from the server into a typed event and passes it to every
 * registered response callback. handleResponse first reads only the "type" field and looks it up
 * in EnumVoiceChatWebRtcResponseType. It then parses the whole message again into the bean class
 * for that event and calls the matching callback method on each entry of getResponseCallbacks().
 * Cancel events also read and change isRealResponseCanceled and isInterrupted, which the rest of
 * the class shares. Messages whose type cannot be read or is unknown are logged or dropped before
 * any callback runs.
 */
package com.aliyun.tongyi.voicechatv1.controller

import androidx.lifecycle.DefaultLifecycleObserver
import com.aliyun.tongyi.lifecycle.AppStateListener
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
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatModel
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatWebRtcResponseType
import com.google.gson.JsonObject

/**
 * Implements the app-state, lifecycle and controller contracts; handleResponse below is the entry
 * point for server events, and param.model decides how cancel events behave.
 */
@Deprecated("请用 VoiceChatControllerCreator 创建实例")
class VoiceChatV2Controller(
    private val param: VoiceChatControllerParam
) : AppStateListener, DefaultLifecycleObserver, IVoiceChatController {

    companion object

    /**
     * 是否为真实的响应取消
     */
    private var isRealResponseCanceled = false

    /**
     * true Avatar 模型的会话，被打断了
     */
    private var isInterrupted = false

    /**
     * 处理服务端下发的返回
     */
    suspend fun handleResponse(msg: String) {

        // Throwable is caught here so that bad input becomes a null type instead of an exception,
        // for example malformed JSON, or a "type" that is an object or a JSON null (asString
        // throws on both). A null result from fromJson, as for empty input, is covered by the safe
        // calls.
        val type = try {
            val jsonObject = getGson().fromJson(msg, JsonObject::class.java)
            jsonObject?.get("type")?.asString
        } catch (e: Throwable) {
            logE("handleResponse: 解析 type 失败, msg=$msg")
            null
        }
        // A missing or blank type returns without logging, unlike the two failure paths around it.
        if (type.isNullOrBlank()) return

        // getById maps the wire string to an enum entry; a null result means the string is not one
        // of the known ids, so the message is logged and ignored.
        val typeInfo = EnumVoiceChatWebRtcResponseType.getById(type)
        if (typeInfo == null) {
            logE("handleResponse: 事件=$type 不存在")
            return
        }

        // This logs the full raw message at debug level for every recognised event.
        logD("handleResponse: 事件=[id=${typeInfo.id}, desc=${typeInfo.desc}], msg=$msg")

        // Only the type lookup above is inside try/catch, so if a branch below fails to parse msg
        // into its bean, the exception propagates to the caller of this suspend function.
        // Recognised types with no branch here fall into the empty else and are ignored after the
        // debug log.
        when (typeInfo) {
            EnumVoiceChatWebRtcResponseType.SESSION_CREATED -> {
                // The same msg string is parsed a second time, now into the concrete bean;
                // callbacks are invoked in the order getResponseCallbacks() yields them.
                val sessionCreated: SessionCreated = getGson().fromJson(msg, SessionCreated::class.java)
                for (callback in getResponseCallbacks()) {
                    callback.onSessionCreated(sessionCreated)
                }
            }

            EnumVoiceChatWebRtcResponseType.SESSION_FINISHED -> {
                for (callback in getResponseCallbacks()) {
                    callback.onSessionFinished()
                }
            }

            EnumVoiceChatWebRtcResponseType.RESPONSE_CREATED -> {
                val responseCreated: ResponseCreated = getGson().fromJson(msg, ResponseCreated::class.java)
                for (callback in getResponseCallbacks()) {
                    callback.onResponseCreated(responseCreated)
                }
            }

            // Trace of the cancel cases: for an avatar model with isRealResponseCanceled false,
            // only isInterrupted becomes true and no callback runs. For an avatar model with the
            // flag true, or for any other model, the flag is reset to false and every callback
            // receives onResponseCanceled.
            EnumVoiceChatWebRtcResponseType.RESPONSE_CANCELED -> {

                // 当前模型是数字人，且不是真实响应的取消，则设置当前会话被打断
                if (EnumVoiceChatModel.isAvatarChat(param.model) && !isRealResponseCanceled) {
                    // isInterrupted is only ever set to true in this method; nothing here clears
                    // it.
                    isInterrupted = true
                } else {
                    // Resetting the flag means one true value covers exactly one cancel event.
                    // With an avatar model, a second cancel that arrives before the flag is set
                    // again is treated as an interruption.
                    isRealResponseCanceled = false
                    for (callback in getResponseCallbacks()) {
                        callback.onResponseCanceled()
                    }
                }
            }

            EnumVoiceChatWebRtcResponseType.RESPONSE_OUTPUT_ITEM_ADDED -> {
                val responseOutputItemAdded: ResponseOutputItemAdded =
                    getGson().fromJson(msg, ResponseOutputItemAdded::class.java)
                for (callback in getResponseCallbacks()) {
                    callback.onResponseOutputItemAdded(responseOutputItemAdded)
                }
            }

            EnumVoiceChatWebRtcResponseType.RESPONSE_AUDIO_TRANSCRIPT_DELTA -> {
                val responseAudioTranscriptDelta: ResponseAudioTranscriptDelta =
                    getGson().fromJson(msg, ResponseAudioTranscriptDelta::class.java)
                for (callback in getResponseCallbacks()) {
                    callback.onResponseAudioTranscriptDelta(responseAudioTranscriptDelta)
                }
            }

            EnumVoiceChatWebRtcResponseType.RESPONSE_AUDIO_TRANSCRIPT_DONE -> {
                val responseAudioTranscriptDone: ResponseAudioTranscriptDone =
                    getGson().fromJson(msg, ResponseAudioTranscriptDone::class.java)
                for (callback in getResponseCallbacks()) {
                    callback.onResponseAudioTranscriptDone(responseAudioTranscriptDone)
                }
            }

            EnumVoiceChatWebRtcResponseType.CONVERSATION_ITEM_INPUT_AUDIO_TRANSCRIPTION_DELTA -> {
                val conversationItemInputAudioTranscriptionDelta: ConversationItemInputAudioTranscriptionDelta =
                    getGson().fromJson(msg, ConversationItemInputAudioTranscriptionDelta::class.java)
                for (callback in getResponseCallbacks()) {
                    callback.onConversationItemInputAudioTranscriptionDelta(conversationItemInputAudioTranscriptionDelta)
                }
            }

            EnumVoiceChatWebRtcResponseType.CONVERSATION_ITEM_INPUT_AUDIO_TRANSCRIPTION_COMPLETED -> {
                val conversationItemInputAudioTranscriptionCompleted: ConversationItemInputAudioTranscriptionCompleted =
                    getGson().fromJson(msg, ConversationItemInputAudioTranscriptionCompleted::class.java)
                for (callback in getResponseCallbacks()) {
                    callback.onConversationItemInputAudioTranscriptionCompleted(conversationItemInputAudioTranscriptionCompleted)
                }
            }

            // Events such as this one carry no payload the code uses, so msg is not deserialized
            // again and the callback takes no argument.
            EnumVoiceChatWebRtcResponseType.OUTPUT_AUDIO_BUFFER_STARTED -> {
                for (callback in getResponseCallbacks()) {
                    callback.onOutputAudioBufferStarted()
                }
            }

            EnumVoiceChatWebRtcResponseType.OUTPUT_AUDIO_BUFFER_STOPPED -> {
                val outputAudioBufferStopped: OutputAudioBufferStopped =
                    getGson().fromJson(msg, OutputAudioBufferStopped::class.java)
                for (callback in getResponseCallbacks()) {
                    callback.onOutputAudioBufferStopped(outputAudioBufferStopped)
                }
            }

            // The speech start and speech stop events are forwarded without any state change here,
            // in the order the server sends them.
            EnumVoiceChatWebRtcResponseType.INPUT_AUDIO_BUFFER_SPEECH_STARTED -> {
                for (callback in getResponseCallbacks()) {
                    callback.onInputAudioBufferSpeechStarted()
                }
            }

            EnumVoiceChatWebRtcResponseType.INPUT_AUDIO_BUFFER_SPEECH_STOPPED -> {
                for (callback in getResponseCallbacks()) {
                    callback.onInputAudioBufferSpeechStopped()
                }
            }

            EnumVoiceChatWebRtcResponseType.BIZ_MESSAGE -> {
                val bizMessage: BizMessage = getGson().fromJson(msg, BizMessage::class.java)
                for (callback in getResponseCallbacks()) {
                    callback.onBizMessage(bizMessage)
                }
            }

            EnumVoiceChatWebRtcResponseType.BIZ_LLM_MESSAGE_DELTA -> {
                val bizLLMMessageDelta: BizLLMMessageDelta = getGson().fromJson(msg, BizLLMMessageDelta::class.java)
                for (callback in getResponseCallbacks()) {
                    callback.onBizLLMMessageDelta(bizLLMMessageDelta)
                }
            }

            EnumVoiceChatWebRtcResponseType.BIZ_LLM_MESSAGE_DONE -> {
                val bizLLMMessageDone: BizLLMMessageDone = getGson().fromJson(msg, BizLLMMessageDone::class.java)
                for (callback in getResponseCallbacks()) {
                    callback.onBizLLMMessageDone(bizLLMMessageDone)
                }
            }

            // The error path logs at error level before parsing, so the raw text is kept even if
            // the parse below throws.
            EnumVoiceChatWebRtcResponseType.ERROR -> {
                logE("handleResponse: ERROR, msg=$msg")

                val errorResponse: ErrorResponse = getGson().fromJson(msg, ErrorResponse::class.java)
                // errorResponse.error may be null, in which case typeOfCode receives a null code;
                // the mapped type is passed to each callback together with the raw response.
                val errorType = EnumVoiceChatErrorType.typeOfCode(errorResponse.error?.code)
                for (callback in getResponseCallbacks()) {
                    callback.onError(errorResponse, errorType)
                }
            }

            // A PONG reply is forwarded with no payload.
            EnumVoiceChatWebRtcResponseType.PONG -> {
                for (callback in getResponseCallbacks()) {
                    callback.onPong()
                }
            }

            else -> {

            }
        }

    }

}
