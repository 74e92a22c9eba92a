/*
 * Turns voice chat callbacks into caption events that it sends through the controller. For the
 * assistant's reply, each transcript delta is appended to the text already stored for its itemId
 * in a map. Every RESPONDING_DETAIL event therefore carries the whole reply so far. The done
 * callback sends that stored text with finished set to true and removes the entry. Transcription
 * of the user's speech is passed on as SPEAKING_DETAIL events without being stored. Output audio
 * start and stop and a cancelled response become TTS_START, TTS_END and INTERRUPTED events. Each
 * override calls super before sending its event.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.aliyun.tongyi.kit.utils.atLeastEmpty
import com.aliyun.tongyi.voicechatv1.bean.ConversationItemInputAudioTranscriptionCompleted
import com.aliyun.tongyi.voicechatv1.bean.ConversationItemInputAudioTranscriptionDelta
import com.aliyun.tongyi.voicechatv1.bean.OutputAudioBufferStopped
import com.aliyun.tongyi.voicechatv1.bean.ResponseAudioTranscriptDelta
import com.aliyun.tongyi.voicechatv1.bean.ResponseAudioTranscriptDone
import com.aliyun.tongyi.voicechatv1.controller.caption.CaptionEventParam
import com.aliyun.tongyi.voicechatv1.controller.caption.EnumVoiceChatCaptionEventType
import java.util.concurrent.ConcurrentHashMap

/**
 * 字幕回调处理类, 把语音回调转换成字幕事件下发
 */
class VoiceChatV3ControllerCaptionCallback(private val controller: VoiceChatV3Controller) :
    IVoiceChatRTCResponseCallback {

    // itemId -> 已累计的回复文本
    private val itemIdTextMap: MutableMap<String, String> by lazy {
        // The map is created on first use; ConcurrentHashMap accepts no null keys or values, and
        // itemIds are checked for null or empty before any access.
        ConcurrentHashMap()
    }

    override suspend fun onOutputAudioBufferStarted() {
        super.onOutputAudioBufferStarted()
        controller.sendCaptionEvent(
            CaptionEventParam(eventType = EnumVoiceChatCaptionEventType.TTS_START)
        )
    }

    override suspend fun onOutputAudioBufferStopped(response: OutputAudioBufferStopped) {
        super.onOutputAudioBufferStopped(response)
        controller.sendCaptionEvent(
            CaptionEventParam(eventType = EnumVoiceChatCaptionEventType.TTS_END)
        )
    }

    override suspend fun onResponseCanceled() {
        super.onResponseCanceled()
        controller.sendCaptionEvent(
            CaptionEventParam(eventType = EnumVoiceChatCaptionEventType.INTERRUPTED)
        )
    }

    override suspend fun onResponseAudioTranscriptDelta(response: ResponseAudioTranscriptDelta) {
        super.onResponseAudioTranscriptDelta(response)
        val itemId = response.itemId
        // A delta without an itemId is dropped, so no text is stored and no caption is sent for
        // it.
        if (itemId.isNullOrEmpty()) return
        // If "Hel" is stored and the delta is "lo", "Hello" is stored and sent.
        val newText = itemIdTextMap[itemId].atLeastEmpty() + response.delta
        itemIdTextMap[itemId] = newText
        controller.sendCaptionEvent(
            CaptionEventParam(
                msgId = response.bizPayload?.msgId,
                itemId = itemId,
                eventType = EnumVoiceChatCaptionEventType.RESPONDING_DETAIL,
                text = newText,
                finished = false,
            )
        )
    }

    override suspend fun onResponseAudioTranscriptDone(response: ResponseAudioTranscriptDone) {
        super.onResponseAudioTranscriptDone(response)
        val itemId = response.itemId
        if (itemId.isNullOrEmpty()) return
        // The done event brings no new text, so the caption uses only what the deltas built up.
        val newText = itemIdTextMap[itemId].atLeastEmpty()
        // Removing the entry means a later delta with the same itemId starts again from an empty
        // text.
        itemIdTextMap.remove(itemId)
        controller.sendCaptionEvent(
            CaptionEventParam(
                msgId = response.bizPayload?.msgId,
                itemId = itemId,
                eventType = EnumVoiceChatCaptionEventType.RESPONDING_DETAIL,
                text = newText,
                finished = true,
            )
        )
    }

    override suspend fun onConversationItemInputAudioTranscriptionDelta(response: ConversationItemInputAudioTranscriptionDelta) {
        super.onConversationItemInputAudioTranscriptionDelta(response)
        // The user-side delta is forwarded as the bare fragment, with no msgId and no itemId
        // check.
        controller.sendCaptionEvent(
            CaptionEventParam(
                msgId = null,
                eventType = EnumVoiceChatCaptionEventType.SPEAKING_DETAIL,
                itemId = response.itemId,
                text = response.delta,
                finished = false,
            )
        )
    }

    override suspend fun onConversationItemInputAudioTranscriptionCompleted(response: ConversationItemInputAudioTranscriptionCompleted) {
        super.onConversationItemInputAudioTranscriptionCompleted(response)
        // The completed event sends the full transcript field rather than any stored text.
        controller.sendCaptionEvent(
            CaptionEventParam(
                msgId = null,
                eventType = EnumVoiceChatCaptionEventType.SPEAKING_DETAIL,
                itemId = response.itemId,
                text = response.transcript,
                finished = true
            )
        )
    }
}
