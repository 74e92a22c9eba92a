/*
 * Handles four dictionary-card events from the message list: opening the detail page, stopping
 * chat speech, and reporting card clicks and exposure for tracking. Each call first reads the card
 * at the event's position for its session and message ids. Only the detail jump uses those ids,
 * copying them into the transfer object it hands to DictionaryDetailActivity. Every path returns
 * true, including a missing card and an unlisted action.
 */
package com.aliyun.tongyi.messagelist.handler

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
import com.aliyun.tongyi.messagelist.IMessageListPresenter
import com.aliyun.tongyi.tts.enums.EnumChatTTSStopSource
import com.aliyun.ut.tracker.UTTrackerHelper

class DictionaryHandler : IEndPointEventHandler<IMessageListPresenter> {
    companion object {
        private val TAG: String = DictionaryHandler::class.java.simpleName
    }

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
        // An out-of-range position ends handling quietly, and the event is still reported as
        // handled.
        val cardData = cardList.getOrNull(position) ?: return true
        val sessionId = cardData.payloadParams[PayloadParamType.SESSION_ID.type] as String?
        val msgId = cardData.payloadParams[PayloadParamType.MESSAGE_ID.type] as String?
        when (event.action) {
            EventType.NATIVE_DICTIONARY_CARD_JUMP_DETAIL -> {
                // Speech is stopped with the ELSE source before leaving for the detail page; the
                // explicit stop event below uses CLK instead.
                IntentActionHelper.stopSpeech(addon.obtainContext(), EnumChatTTSStopSource.ELSE)
                // A payload that is not a DataTransferUnit yields null, so no ids are copied and
                // no jump happens.
                val data = (event.obj as? NativeDictionaryCardVH.DataTransferUnit)
                data?.let {
                    // Missing ids are stored as empty strings rather than null.
                    it.sessionId = sessionId ?: ""
                    it.msgId = msgId ?: ""
                }
                data?.apply {
                    // The click report records "more_info" with the card's target language. The
                    // detail page then opens with the same object, ids included.
                    UTTrackerHelper.viewClickReporterSpm(
                        "5176.trans_dictionary_card.clk.0",
                        "trans_dictionary_card",
                        "trans_dictionary_card_clk",
                        mapOf(
                            "c1" to "more_info",
                            "c2" to data.targetLanguage
                        ),
                    )
                    DictionaryDetailActivity.jump(addon.obtainContext(), data)
                }
            }

            EventType.NATIVE_DICTIONARY_EVENT -> {
                // This cast accepts null. Here c1 carries the target language and c2 the source
                // language, and each falls back to an empty string when absent.
                val data = (event.obj as JSONObject?)
                val sourceLang = data?.getString("language")
                val targetLang = data?.getString("target")
                UTTrackerHelper.viewClickReporterSpm(
                    "5176.trans_dictionary_card.clk.0",
                    "trans_dictionary_card",
                    "trans_dictionary_card_clk",
                    mapOf(
                        "c1" to (targetLang ?: ""),
                        "c2" to (sourceLang ?: ""),
                    ),
                )
            }

            EventType.NATIVE_DICTIONARY_CARD_STOP_CHAT_TTS -> {
                IntentActionHelper.stopSpeech(addon.obtainContext(), EnumChatTTSStopSource.CLK)
            }

            EventType.NATIVE_DICTIONARY_CARD_SHOW -> {
                // Exposure is reported with only the spm identifiers and no extra arguments.
                UTTrackerHelper.viewExposureManualReporterSpm(
                    "5176.trans_dictionary_card.exp.0",
                    "trans_dictionary_card",
                    "trans_dictionary_card_exp",
                )
            }

            else -> {}
        }
        return true
    }
}
