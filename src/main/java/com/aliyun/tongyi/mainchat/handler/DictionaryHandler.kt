/*
 * Routes four dictionary card events from the chat feed: opening the detail page, stopping chat
 * speech, reporting card exposure and reporting panel clicks. Every path reads the card at
 * position first and returns true. The session and message ids from the card's payload are used
 * only when opening the detail page. There they are copied onto the event's data object before it
 * is passed to the detail activity.
 */
package com.aliyun.tongyi.mainchat.handler

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.conversation.IntentActionHelper
import com.aliyun.tongyi.dictionary.DictionaryDetailActivity
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.hybridfeed.vh.NativeDictionaryCardVH
import com.aliyun.tongyi.mainchat.IMessageListPresenter
import com.aliyun.tongyi.tts.enums.EnumChatTTSStopSource
import com.aliyun.ut.tracker.UTTrackerHelper

class DictionaryHandler : IEndPointEventHandler<IMessageListPresenter> {
    override fun canHandleEvents(): List<EventType> {
        return listOf(
            EventType.NATIVE_DICTIONARY_CARD_JUMP_DETAIL,
            EventType.NATIVE_DICTIONARY_CARD_STOP_CHAT_TTS,
            EventType.NATIVE_DICTIONARY_CARD_SHOW,
            EventType.NATIVE_DICTIONARY_EVENT
        )
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        // An out-of-range position ends handling before the when, so none of the four actions
        // runs, not even the exposure report or the speech stop.
        val card = cardList.getOrNull(position) ?: return true
        val sessionId = card.payloadParams[PayloadParamType.SESSION_ID.type] as String?
        val msgId = card.payloadParams[PayloadParamType.MESSAGE_ID.type] as String?
        when (event.action) {
            //strong词典卡片详情
            EventType.NATIVE_DICTIONARY_CARD_JUMP_DETAIL -> {
                // Speech is stopped before navigating, with the ELSE source rather than the CLK
                // source used by the explicit stop event below.
                IntentActionHelper.stopSpeech(
                    addon.obtainContext(),
                    EnumChatTTSStopSource.ELSE
                )
                // Safe cast: if event.obj is not a DataTransferUnit, speech is still stopped, but
                // no click is reported and no page opens.
                var dataTransferUnit: NativeDictionaryCardVH.DataTransferUnit? =
                    event.obj as? NativeDictionaryCardVH.DataTransferUnit
                // Missing ids become empty strings, so the unit carries non-null values to the
                // detail page.
                dataTransferUnit?.sessionId = sessionId ?: ""
                dataTransferUnit?.msgId = msgId ?: ""
                if (dataTransferUnit != null) {
                    UTTrackerHelper.viewClickReporterSpm(
                        "5176.trans_dictionary_card.clk.0",
                        "trans_dictionary_card",
                        "trans_dictionary_card_clk",
                        mapOf(
                            "c1" to "more_info",
                            "c2" to dataTransferUnit.targetLanguage
                        )
                    )
                    DictionaryDetailActivity.jump(addon.obtainContext(), dataTransferUnit!!)
                }
            }
            // 词典面板点击事件上报
            EventType.NATIVE_DICTIONARY_EVENT -> {
                // This cast accepts only null or a JSONObject, and any other object type throws
                // ClassCastException. With a null ext, both report fields fall back to empty
                // strings.
                val ext = event.obj as JSONObject?
                val sourceLanguage = ext?.getString("language")
                val width = ext?.getString("target")
                // The "target" value is reported as c1 and the "language" value as c2. For
                // example, target "en" and language "zh" give c1 "en" and c2 "zh".
                UTTrackerHelper.viewClickReporterSpm(
                    "5176.trans_dictionary_card.clk.0",
                    "trans_dictionary_card",
                    "trans_dictionary_card_clk",
                    mapOf(
                        "c1" to (width ?: ""),
                        "c2" to (sourceLanguage ?: ""),
                    )
                )
            }
            //strong词典卡片->停止conversation tts
            EventType.NATIVE_DICTIONARY_CARD_STOP_CHAT_TTS -> {
                IntentActionHelper.stopSpeech(
                    addon.obtainContext(),
                    EnumChatTTSStopSource.CLK
                )
            }
            EventType.NATIVE_DICTIONARY_CARD_SHOW -> {
                UTTrackerHelper.viewExposureManualReporterSpm(
                    "5176.trans_dictionary_card.exp.0",
                    "trans_dictionary_card",
                    "trans_dictionary_card_exp"
                )
            }
            else -> {}
        }
        return true
    }

    companion object {
        private val TAG = DictionaryHandler::class.java.simpleName
    }
}
