/*
 * Toggles text-to-speech for a message card on TTS_PLAY or TTS_PLAY_BY_POP_MENU events, then
 * reports the tap for analytics. It reads the session id, message id and playing flag from the
 * card's payload parameters. It stops speech if the card is marked as playing and otherwise asks
 * for playback of that message. Last, it hands a UT_CLICK event back to the presenter.
 */
package com.aliyun.tongyi.messagelist.handler

import com.aliyun.tongyi.conversation.IntentActionHelper
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.messagelist.IMessageListPresenter
import com.aliyun.tongyi.tts.enums.EnumChatTTSStopSource

class VoicePlayerHandler : IEndPointEventHandler<IMessageListPresenter> {

    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.TTS_PLAY, EventType.TTS_PLAY_BY_POP_MENU)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter,
    ): Boolean {
        val context = addon.obtainContext()
        // position must be a valid index into cardList, or this lookup throws.
        val cardData = cardList[position]
        val payloadParams = cardData.payloadParams
        // Without a session id or a message id the handler returns false before touching playback
        // or analytics.
        val sessionId = payloadParams[PayloadParamType.SESSION_ID.type] as String? ?: return false
        val msgId = payloadParams[PayloadParamType.MESSAGE_ID.type] as String? ?: return false
        // The flag is stored as text: a missing value, or anything other than "true" ignoring case
        // (per String.toBoolean), counts as not playing, so playback starts.
        val isPlaying =
            (payloadParams[PayloadParamType.MSG_TTS_PLAYING.type] as String?)?.toBoolean() ?: false
        if (isPlaying) {
            IntentActionHelper.stopSpeech(
                context,
                EnumChatTTSStopSource.CLK,
            )
        } else {
            TLogger.debug(
                "VoicePlayerHandler",
                "handleEvent playSpeech msgId: $msgId, sessionId: $sessionId"
            )
            IntentActionHelper.playSpeech(
                context,
                mapOf(
                    "scene" to "chat",
                    "agentId" to "",
                    "messageId" to msgId,
                    "sessionId" to sessionId,
                    "speechType" to "history",
                ),
            )
        }

        // c2 records where the tap came from. Long-press menu events are split by whether the bot
        // sent the card, and every other event is reported as "chat".
        val c2Params =
            if (event.action == EventType.TTS_PLAY_BY_POP_MENU) {
                if (cardData.senderType == SenderType.BOT.type) {
                    "answer_long_press_layer"
                } else {
                    "query_long_press_layer"
                }
            } else {
                "chat"
            }
        val spmEvent =
            SpmEvent(
                "chat",
                null,
                "broadcast",
                mapOf("c1" to msgId, "c2" to c2Params),
            )
        val event1 = Event(EventType.UT_CLICK, spmEvent)
        // The click event goes back through the presenter with the same list and position, so it
        // is dispatched like any other event for this card.
        addon.handleEvent(event1, cardList, position)
        return true
    }
}
