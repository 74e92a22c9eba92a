/*
 * Starts spoken playback of bot replies by passing messageId, sessionId and a speechType to
 * IntentActionHelper.playSpeech. ttsForReceivedMessage reads TtsSettingManager first and may turn
 * the auto-play switch on, announcing this over EventBus and reporting it through spmHandler. The
 * agent variant plays without checking any setting. tryTTSLastMsg replays the latest card,
 * choosing the speech type from its generation status.
 */
package com.aliyun.tongyi.mainchat

import android.content.Context

import com.aliyun.midware.iproviders.IUserConfigHandler
import com.aliyun.tongyi.conversation.IntentActionHelper
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.MsgStatusType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.mainchat.handler.ut.SpmHandler
import com.aliyun.tongyi.mainchat.model.message.ChatMessage
import com.aliyun.tongyi.tts.TtsSettingManager

import org.greenrobot.eventbus.EventBus

class TTSHelper {

    /**
     * When null, playback still happens but no click or exposure events are reported.
     */
    var spmHandler: SpmHandler? = null

    fun ttsForAgentReceivedMessage(
        context: Context, receivedMsg: ChatMessage, lastSentMsg: ChatMessage?
    ) {
        // Replies without a msgId are skipped; otherwise playback always starts here.
        val msgId = receivedMsg.msgId ?: return
        IntentActionHelper.playSpeech(
            context, mapOf(
                "messageId" to (msgId),
                "sessionId" to (receivedMsg.sessionId ?: ""),
                "speechType" to "autostart"
            )
        )
    }

    fun ttsForReceivedMessage(
        context: Context, receivedMsg: ChatMessage, lastSentMsg: ChatMessage?
    ) {
        val msgId = receivedMsg.msgId ?: return
        val config = TtsSettingManager
        val ttsSwitch = config.getAudioPlaySwitch()
        val smartPlaySwitch = config.getSmartPlaySwitch()
        // True only when a previous user message exists and reports that it was entered by speech
        // recognition.
        val isAsr = lastSentMsg != null && (lastSentMsg.isInputByASR() == true)

        // Example: auto-play off, smart play on and a spoken question give true, so the reply is
        // played. With auto-play off and a typed question the result is false and nothing happens.
        val isKeepUseTts = ttsSwitch || (smartPlaySwitch && isAsr)
        // Runs only when smart play alone triggered playback. It turns the auto-play switch on, so
        // later replies are also spoken, and notifies listeners of the new setting.
        if (ttsSwitch.not() && isKeepUseTts) {
            //打开播报开关自动播报
            config.setAudioPlaySwitch(true)
            EventBus.getDefault()
                .post(MessageEvent("event_update_auto_tts_setting", null))
            //埋点
            spmHandler?.handleEvent(
                Event(
                    eventType = EventType.UT_CLICK, spmEvent = SpmEvent(
                        pageId = "top_bar",
                        spmB = "top_bar_broadcast_status",
                        spmD = mapOf("c1" to "on", "c2" to "on", "c3" to "asr")
                    )
                )
            )
        }

        if (isKeepUseTts) {
            val voiceCode: String = IUserConfigHandler.getInstance().voiceConfigCode ?: ""
            spmHandler?.handleEvent(
                Event(
                    eventType = EventType.UT_EXPOSURE, spmEvent = SpmEvent(
                        pageId = "chat",
                        spmB = "answer_broadcast_auto",
                        spmD = mapOf("c1" to msgId, "c2" to voiceCode)
                    )
                )
            )
            IntentActionHelper.playSpeech(
                context, mapOf(
                    "messageId" to (msgId),
                    "sessionId" to (receivedMsg.sessionId ?: ""),
                    "speechType" to "autostart"
                )
            )
        }
    }

    fun tryTTSLastMsg(context: Context, lastCard: BaseCardData) {
        // Only bot-sent cards are spoken.
        if (lastCard.senderType != SenderType.BOT.type) return
        // Missing ids are sent as empty strings. A card that is still generating starts with
        // "autostart"; any other status plays as "history".
        val msgId = lastCard.payloadParams[PayloadParamType.MESSAGE_ID.type] as String?
        val sessionId = lastCard.payloadParams[PayloadParamType.SESSION_ID.type] as String?
        val status = lastCard.payloadParams[PayloadParamType.MSG_TOTAL_STATUS.type] as String?
        IntentActionHelper.playSpeech(
            context, mapOf(
                "messageId" to (msgId ?: ""),
                "sessionId" to (sessionId ?: ""),
                "speechType" to if (status == MsgStatusType.GENERATING.status) "autostart" else "history"
            )
        )
    }


}
