/*
 * Turns the voice chat server's JSON event messages into typed callback calls. handleResponse
 * first reads only the type field and looks it up in EnumVoiceChatWebRtcResponseType, then parses
 * the whole message again into the bean for that event and passes it to each callback from
 * getResponseCallbacks(). Messages with no readable type, or a type the enum does not know, are
 * dropped. The two private flags hold state across calls, and in avatar chat mode they decide
 * whether a cancel event is reported or swallowed as an interruption.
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
 * Implements IVoiceChatController and observes lifecycle and app state; the code here only covers
 * dispatching incoming server events.
 */
@Deprecated("请用 VoiceChatControllerCreator 创建实例")
class VoiceChatV3Controller(val param: VoiceChatControllerParam) : DefaultLifecycleObserver, AppStateListener, IVoiceChatController {

    companion object

    /**
     * Set to true only when an avatar chat cancel event is swallowed as an interruption;
     * handleResponse never resets it.
     */
    private var isInterrupted = false

    /**
     * Decides how RESPONSE_CANCELED is handled in avatar chat mode: while false the event counts
     * as an interruption, while true it is passed on to callbacks and the flag is cleared.
     */
    private var isRealResponseCanceled = false

    /**
     * Runs as a suspend function, but every branch calls the callbacks in sequence, so a slow
     * callback delays the next one and the next message.
     */
    suspend fun handleResponse(msg: String) {
        // 只解析 type
        val typeStr = try {
            // Parsing into a generic JsonObject keeps this step from failing on fields of the full
            // event beans; only a missing or non-JSON message ends up in the catch.
            gson.fromJson(msg, JsonObject::class.java)?.get("type")?.asString
        } catch (ignore: Throwable) {
            logE("handleResponse: 解析 type 失败, msg=$msg")
            null
        }
        // type为空，不处理
        if (typeStr.isNullOrBlank()) {
            // This covers both a caught parse failure (already logged) and a message without a
            // type field, which is dropped silently.
            return
        }

        // 事件类型不存在
        val type = EnumVoiceChatWebRtcResponseType.getById(typeStr) ?: run {
            // Unknown event ids are logged and ignored, so new server event types do not break the
            // dispatch.
            logE("handleResponse: 事件=$typeStr 不存在")
            return
        }
        logD("handleResponse: 事件=[id=${type.id}, desc=${type.desc}], msg=$msg")

        when (type) {
            EnumVoiceChatWebRtcResponseType.SESSION_CREATED -> {
                // These typed parses are outside the try above, so an exception thrown by gson
                // here propagates out of handleResponse.
                val sessionCreated = gson.fromJson(msg, SessionCreated::class.java)
                getResponseCallbacks().forEach {
                    it.onSessionCreated(sessionCreated)
                }
            }

            EnumVoiceChatWebRtcResponseType.SESSION_FINISHED -> {
                getResponseCallbacks().forEach {
                    it.onSessionFinished()
                }
            }

            EnumVoiceChatWebRtcResponseType.RESPONSE_CREATED -> {
                val response = gson.fromJson(msg, ResponseCreated::class.java)
                getResponseCallbacks().forEach {
                    it.onResponseCreated(response)
                }
            }

            EnumVoiceChatWebRtcResponseType.RESPONSE_CANCELED -> {

                // Example: avatar model with the flag false, so isInterrupted becomes true and no
                // callback runs; avatar model with the flag true, so the flag is cleared and
                // onResponseCanceled fires once; any non-avatar model always reaches the
                // callbacks.
                if (EnumVoiceChatModel.isAvatarChat(param.model) && !isRealResponseCanceled) {
                    // 数字人模式下，接收为 response.canceled 事件，代表中断
                    isInterrupted = true

                    return
                }
                // Clearing the flag means one true value lets through just one cancel event, and
                // later avatar cancels count as interruptions again.
                isRealResponseCanceled = false
                getResponseCallbacks().forEach {
                    it.onResponseCanceled()
                }
            }

            EnumVoiceChatWebRtcResponseType.RESPONSE_OUTPUT_ITEM_ADDED -> {
                val response = gson.fromJson(msg, ResponseOutputItemAdded::class.java)
                getResponseCallbacks().forEach {
                    it.onResponseOutputItemAdded(response)
                }
            }


            EnumVoiceChatWebRtcResponseType.RESPONSE_AUDIO_TRANSCRIPT_DELTA -> {
                val response = gson.fromJson(msg, ResponseAudioTranscriptDelta::class.java)
                getResponseCallbacks().forEach {
                    it.onResponseAudioTranscriptDelta(response)
                }
            }

            EnumVoiceChatWebRtcResponseType.RESPONSE_AUDIO_TRANSCRIPT_DONE -> {
                val response = gson.fromJson(msg, ResponseAudioTranscriptDone::class.java)
                getResponseCallbacks().forEach {
                    it.onResponseAudioTranscriptDone(response)
                }
            }

            EnumVoiceChatWebRtcResponseType.CONVERSATION_ITEM_INPUT_AUDIO_TRANSCRIPTION_DELTA -> {
                val response = gson.fromJson(msg, ConversationItemInputAudioTranscriptionDelta::class.java)
                getResponseCallbacks().forEach {
                    it.onConversationItemInputAudioTranscriptionDelta(response)
                }
            }

            EnumVoiceChatWebRtcResponseType.CONVERSATION_ITEM_INPUT_AUDIO_TRANSCRIPTION_COMPLETED -> {
                val response = gson.fromJson(msg, ConversationItemInputAudioTranscriptionCompleted::class.java)
                getResponseCallbacks().forEach {
                    it.onConversationItemInputAudioTranscriptionCompleted(response)
                }
            }

            EnumVoiceChatWebRtcResponseType.OUTPUT_AUDIO_BUFFER_STARTED -> {
                getResponseCallbacks().forEach {
                    it.onOutputAudioBufferStarted()
                }
            }

            EnumVoiceChatWebRtcResponseType.OUTPUT_AUDIO_BUFFER_STOPPED -> {
                val response = gson.fromJson(msg, OutputAudioBufferStopped::class.java)
                getResponseCallbacks().forEach {
                    it.onOutputAudioBufferStopped(response)
                }
            }

            EnumVoiceChatWebRtcResponseType.INPUT_AUDIO_BUFFER_SPEECH_STARTED -> {
                getResponseCallbacks().forEach {
                    it.onInputAudioBufferSpeechStarted()
                }
            }

            EnumVoiceChatWebRtcResponseType.INPUT_AUDIO_BUFFER_SPEECH_STOPPED -> {
                getResponseCallbacks().forEach {
                    it.onInputAudioBufferSpeechStopped()
                }
            }

            EnumVoiceChatWebRtcResponseType.BIZ_MESSAGE -> {
                val response = gson.fromJson(msg, BizMessage::class.java)
                getResponseCallbacks().forEach {
                    it.onBizMessage(response)
                }
            }

            EnumVoiceChatWebRtcResponseType.BIZ_LLM_MESSAGE_DELTA -> {
                val response = gson.fromJson(msg, BizLLMMessageDelta::class.java)
                getResponseCallbacks().forEach {
                    it.onBizLLMMessageDelta(response)
                }
            }

            EnumVoiceChatWebRtcResponseType.BIZ_LLM_MESSAGE_DONE -> {
                val response = gson.fromJson(msg, BizLLMMessageDone::class.java)
                getResponseCallbacks().forEach {
                    it.onBizLLMMessageDone(response)
                }
            }

            EnumVoiceChatWebRtcResponseType.ERROR -> {
                logE("handleResponse: ERROR, msg=$msg")
                val response = gson.fromJson(msg, ErrorResponse::class.java)

                // A missing error object passes null to typeOfCode, so the error type is chosen
                // there even when the server sent no code.
                val errorType = EnumVoiceChatErrorType.typeOfCode(response.error?.code)
                getResponseCallbacks().forEach {
                    it.onError(response, errorType)
                }
            }

            // 心跳
            EnumVoiceChatWebRtcResponseType.PONG -> {
                // The heartbeat reply carries no payload worth parsing, so only the bare
                // notification is forwarded.
                getResponseCallbacks().forEach { it.onPong() }
            }

            else -> {
                // do nothing
            }
        }
    }
}
