/*
 * Toggles text-to-speech for one chat message card when the user taps play or picks play from a
 * pop menu. The session id, message id and playing state come from the card's payload params. It
 * stops speech that is already playing and otherwise starts history playback. In both cases it
 * then sends a UT_CLICK analytics event back through the presenter.
 */
package com.aliyun.tongyi.mainchat.handler

import com.aliyun.tongyi.conversation.IntentActionHelper
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.mainchat.IMessageListPresenter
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
        addon: IMessageListPresenter
    ): Boolean {

        val context = addon.obtainContext()
        val cardData = cardList[position]
        val payloadParams = cardData.payloadParams
        // A missing session or message id returns false before any playback or reporting. A value
        // present but not a String throws on the cast.
        val sessionId = payloadParams[PayloadParamType.SESSION_ID.type] as String? ?: return false
        val messageId = payloadParams[PayloadParamType.MESSAGE_ID.type] as String? ?: return false

        // A missing flag gives null, and null.toBoolean() is false, so playback starts. Only the
        // text "true", in any letter case, stops speech.
        val ttsPlaying = (payloadParams[PayloadParamType.MSG_TTS_PLAYING.type] as String?).toBoolean()

        if (ttsPlaying) {
            //停止播放
            IntentActionHelper.stopSpeech(context, EnumChatTTSStopSource.CLK)
        }else {
            //播放
            IntentActionHelper.playSpeech(
                context, mapOf(
                    "scene" to "chat",
                    "agentId" to "",
                    "messageId" to messageId,//messageId
                    "sessionId" to sessionId,
                    "speechType" to "history"
                )
            )
        }
        //上报点击埋点
        val spmEvent = SpmEvent(
            "chat", spmEvent = "broadcast", args = mapOf(
                "c1" to messageId,
                "c2" to if (event.action == EventType.TTS_PLAY_BY_POP_MENU) {
                    // For pop-menu plays, c2 is "answer_long_press_layer" on bot cards and
                    // "query_long_press_layer" on others. A plain TTS_PLAY reports "chat".
                    if (cardData.senderType == SenderType.BOT.type) {
                        "answer_long_press_layer"
                    }else {
                        "query_long_press_layer"
                    }
                }else {
                    "chat"
                }
            )
        )
        val clickEvent = Event(EventType.UT_CLICK, spmEvent)
        // The analytics event goes through the presenter's handleEvent with the same card list and
        // position instead of being reported here.
        addon.handleEvent(clickEvent, cardList, position)

        return true
    }
}
