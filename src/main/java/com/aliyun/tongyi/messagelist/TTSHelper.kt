/*
 * Starts speech playback for chat replies by passing IntentActionHelper.playSpeech a map with the
 * message id, session id and a speech type. A newly received reply is played only when the
 * audio-play switch is on, and that path also sends a tracking event through spmHandler. A reply
 * from an agent is always played, with no switch check and no tracking event. The last card of the
 * list is replayed only if a bot sent it, as "autostart" while it is still generating and as
 * "history" otherwise.
 */
package com.aliyun.tongyi.messagelist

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
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.messagelist.handler.ut.SpmHandler
import com.aliyun.tongyi.messagelist.model.message.ChatMessage
import com.aliyun.tongyi.tts.TtsSettingManager

class TTSHelper {

    /**
     * Optional: when null the exposure event is skipped, but speech still plays.
     */
    var spmHandler: SpmHandler? = null

    private val TAG = "TTSHelper"

    fun ttsForReceivedMessage(context: Context, receivedMsg: ChatMessage, lastSentMsg: ChatMessage?) {
        // Without a msgId nothing is logged or played.
        val msgId = receivedMsg.msgId ?: return
        val isAudioPlayOpen = TtsSettingManager.getAudioPlaySwitch()
        // Only logged; whether speech plays depends on the audio-play switch alone.
        val isInputASR = lastSentMsg?.isInputByASR() ?: false
        TLogger.info(TAG, "isAudioPlayOpen: $isAudioPlayOpen, isInputASR: $isInputASR")
        if (isAudioPlayOpen) {
            // A missing voice config code is reported as an empty string.
            var voiceConfigCode = IUserConfigHandler.getInstance().voiceConfigCode ?: ""
            // The exposure event goes out before playback, with c1 set to the message id and c2 to
            // the voice code.
            spmHandler?.handleEvent(
                Event(
                    action = EventType.UT_EXPOSURE, obj =
                    SpmEvent(
                        spmC = "chat",
                        spmEvent = "answer_broadcast_auto",
                        args = mapOf(
                            "c1" to msgId,
                            "c2" to voiceConfigCode
                        )
                    )
                )
            )
            IntentActionHelper.playSpeech(
                context = context, mapOf(
                    "messageId" to msgId,
                    "sessionId" to (receivedMsg.sessionId ?: ""),
                    "speechType" to "autostart"
                ))
        }
    }

    fun tryTTSLastMsg(context: Context, lastCard: BaseCardData) {
        // Cards from any sender other than the bot are not played.
        if (lastCard.senderType != SenderType.BOT.type) {
            return
        }
        // payloadParams must be non-null here, or the !! throws; a value that is not a String
        // fails the cast.
        val msgId = lastCard.payloadParams!![PayloadParamType.MESSAGE_ID.type] as String?
        val sessionId = lastCard.payloadParams[PayloadParamType.SESSION_ID.type] as String?
        val msgStatus = lastCard.payloadParams[PayloadParamType.MSG_TOTAL_STATUS.type] as String?

        TLogger.info(TAG, "tryTTSLastMsg msgId: $msgId, sessionId: $sessionId, msgStatus: $msgStatus")
        // Missing ids are sent as empty strings. A card whose status is GENERATING gets
        // "autostart", and any other status, including none, gets "history".
        IntentActionHelper.playSpeech(context, mapOf(
            "messageId" to (msgId ?: ""),
            "sessionId" to (sessionId ?: ""),
            "speechType" to if (msgStatus == MsgStatusType.GENERATING.status) "autostart" else "history"
        ))

    }

    fun ttsForAgentReceivedMessage(context: Context,
            receivedMsg: ChatMessage,
            lastSentMsg: ChatMessage?
    ) {
        // Unlike ttsForReceivedMessage, this path ignores the audio-play switch and sends no
        // tracking event.
        val msgId = receivedMsg.msgId ?: return
        TLogger.info(TAG, "ttsForAgentReceivedMessage msgId: $msgId")

        IntentActionHelper.playSpeech(
            context = context, mapOf(
                "messageId" to msgId,
                "sessionId" to (receivedMsg.sessionId ?: ""),
                "speechType" to "autostart"
            ))

    }


}
