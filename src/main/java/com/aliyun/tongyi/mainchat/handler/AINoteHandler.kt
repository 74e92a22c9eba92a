/*
 * Saves the note data of a handwritten-notes card to the server and records a click for it.
 * handleEvent takes the parameters from the card at the given position, then starts a GlobalScope
 * coroutine that posts them through saveToAiNote. On success it shows a success snackbar on the
 * main thread, and on failure it only logs the error. Without waiting for the save, it sends a
 * UT_CLICK tracking event with the card's message id to the presenter and returns true.
 */
package com.aliyun.tongyi.mainchat.handler

import android.content.Context

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.hybridfeed.util.CopyCardDataUtil
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.mainchat.IMessageListPresenter
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.NetworkConst as DomainConst
import com.aliyun.tongyi.network.callPostApi
import com.aliyun.tongyi.widget.dialog.KAliyunUI

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AINoteHandler : IEndPointEventHandler<IMessageListPresenter> {

    companion object {
        private val TAG = AINoteHandler::class.java.simpleName
    }

    /**
     * This handler is routed only HANDWRITTEN_NOTES events.
     */
    override fun canHandleEvents(): List<EventType> {
        return listOf(
            EventType.HANDWRITTEN_NOTES
        )
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        TLogger.debug(TAG, "HandwrittenNotesHandler")
        // The context is taken now so the coroutine can still show the snackbar after the network
        // call returns.
        val activity: Context = addon.obtainContext()
        val params: Map<String, String> = CopyCardDataUtil.findHandwrittenSendCard(cardList[position], position, cardList, null)
        TLogger.debug("HandwrittenNotesHandler", JsonUtil.toJson(params))

        // The returned true does not reflect the save, which finishes later on a background
        // dispatcher.
        GlobalScope.launch {
            val res: Result<JSONObject> = saveToAiNote(params)
            if (res.isSuccess) {
                val note: JSONObject? = res.getOrNull()
                // The snackbar is posted to the UI thread because the coroutine does not run on
                // the main thread.
                MainLooper.runOnUiThread {
                    KAliyunUI.showSnackBar(activity, "已添加到「创作记录-AI笔记」", KAliyunUI.ToastType.SUCCESS)
                }
            }
            res.exceptionOrNull()?.let {
                TLogger.error(TAG, it.message)
            }
        }
        // If the card has no message id, an empty string is used, so c1 is always set.
        val messageId: String = cardList[position].payloadParams[PayloadParamType.MESSAGE_ID.type] as String? ?: ""
        val spm = mutableMapOf<String, String>()
        spm["c1"] = messageId
        // This tracking event is sent whether or not the save succeeds.
        addon.handleEvent(
            Event(
                EventType.UT_CLICK,
                SpmEvent("chat", null, "addnote_clk", spm)
            ),
            cardList,
            position
        )
        return true
    }

    /**
     * Posts the parameters to the note-save endpoint and parses the reply as a JSONObject inside a
     * Result.
     */
    private suspend fun saveToAiNote(params: Map<String, String>): Result<JSONObject> {
        val url = DomainConst.BASE_MOBILE_URL_V2 + "/assistant/note/save"
        return ApiCaller.getInstance().callPostApi(url, params, clazz = JSONObject::class.java)
    }
}
