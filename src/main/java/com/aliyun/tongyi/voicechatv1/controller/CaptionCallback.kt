/*
 * Turns voice-chat RTC response callbacks into caption events sent through the controller. Each
 * override first runs the interface's default handler, then builds one CaptionEventParam. Playback
 * start, playback stop and response cancel become TTS_START, TTS_END and INTERRUPTED. Assistant
 * transcript pieces are joined per item id in a shared map, so each event carries the full text so
 * far, and the entry is dropped when the item's transcript is done. User speech transcription is
 * passed straight through without that map.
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

/**
 * One instance keeps per-item transcript state across calls, so the delta and done events for an
 * item must reach the same instance.
 */
class CaptionCallback(
    private val controller: VoiceChatV2Controller
) : IVoiceChatRTCResponseCallback {

    // Transcript text accumulated so far, keyed by response item id
    private val itemIdTextMap: MutableMap<String, String> by lazy { mutableMapOf<String, String>() }

    override suspend fun onOutputAudioBufferStarted() {
        super.onOutputAudioBufferStarted()
        controller.sendCaptionEvent(
            CaptionEventParam(
                eventType = EnumVoiceChatCaptionEventType.TTS_START
            )
        )
    }

    override suspend fun onOutputAudioBufferStopped(response: OutputAudioBufferStopped) {
        super.onOutputAudioBufferStopped(response)
        controller.sendCaptionEvent(
            CaptionEventParam(
                eventType = EnumVoiceChatCaptionEventType.TTS_END
            )
        )
    }

    override suspend fun onResponseCanceled() {
        super.onResponseCanceled()
        controller.sendCaptionEvent(
            CaptionEventParam(
                eventType = EnumVoiceChatCaptionEventType.INTERRUPTED
            )
        )
    }

    override suspend fun onResponseAudioTranscriptDelta(response: ResponseAudioTranscriptDelta) {
        super.onResponseAudioTranscriptDelta(response)
        response.itemId.let { itemId ->
            if (itemId.isNullOrEmpty()) {
                return
            }

            // The new piece is appended to the stored text. For example, stored "Hel" plus delta
            // "lo" gives "Hello", which is saved and sent whole rather than only "lo".
            val total = itemIdTextMap.get(itemId).atLeastEmpty() + response.delta
            itemIdTextMap.set(itemId, total)
            controller.sendCaptionEvent(
                CaptionEventParam(
                    msgId = response.bizPayload?.msgId,
                    itemId = itemId,
                    eventType = EnumVoiceChatCaptionEventType.RESPONDING_DETAIL,
                    text = total,
                    finished = false
                )
            )
        }
    }

    override suspend fun onResponseAudioTranscriptDone(response: ResponseAudioTranscriptDone) {
        super.onResponseAudioTranscriptDone(response)
        response.itemId.let { itemId ->
            if (itemId.isNullOrEmpty()) {
                return
            }

            // The final text comes from the map, not from the done response, so it holds only what
            // earlier deltas delivered.
            val total = itemIdTextMap.get(itemId).atLeastEmpty()
            // Removing the entry keeps the map from growing and makes a later reuse of the same id
            // start from empty text.
            itemIdTextMap.remove(itemId)

            controller.sendCaptionEvent(
                CaptionEventParam(
                    msgId = response.bizPayload?.msgId,
                    itemId = itemId,
                    eventType = EnumVoiceChatCaptionEventType.RESPONDING_DETAIL,
                    text = total,
                    finished = true
                )
            )
        }

    }

    override suspend fun onConversationItemInputAudioTranscriptionDelta(response: ConversationItemInputAudioTranscriptionDelta) {
        super.onConversationItemInputAudioTranscriptionDelta(response)
        // Unlike the assistant path, the raw delta is sent as-is and a null item id is not
        // filtered out.
        controller.sendCaptionEvent(
            CaptionEventParam(
                msgId = null,
                itemId = response.itemId,
                eventType = EnumVoiceChatCaptionEventType.SPEAKING_DETAIL,
                text = response.delta,
                finished = false
            )
        )
    }

    override suspend fun onConversationItemInputAudioTranscriptionCompleted(response: ConversationItemInputAudioTranscriptionCompleted) {
        super.onConversationItemInputAudioTranscriptionCompleted(response)
        // The completed event carries the whole transcript itself, so no stored text is needed.
        controller.sendCaptionEvent(
            CaptionEventParam(
                msgId = null,
                itemId = response.itemId,
                eventType = EnumVoiceChatCaptionEventType.SPEAKING_DETAIL,
                text = response.transcript,
                finished = true
            )
        )
    }
}
