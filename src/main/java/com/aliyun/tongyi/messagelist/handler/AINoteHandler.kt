/*
 * Handles the handwritten-notes event from the message list. It picks the card data to send
 * through CopyCardDataUtil and posts it as form data to a knowledge-save endpoint in a background
 * coroutine. When that call succeeds, it shows a success snackbar on the UI thread. Without
 * waiting for the save, it sends a click-tracking event to the presenter and reports the event as
 * handled.
 */
package com.aliyun.tongyi.messagelist.handler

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
import com.aliyun.tongyi.messagelist.IMessageListPresenter
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.NetworkConst as DomainConst
import com.aliyun.tongyi.network.callPostApi
import com.aliyun.tongyi.widget.dialog.KAliyunUI

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AINoteHandler : IEndPointEventHandler<IMessageListPresenter> {

    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.HANDWRITTEN_NOTES)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        TLogger.debug(TAG, "HandwrittenNotesHandler")
        val context: Context = addon.obtainContext()
        // If event.obj is not a map, or the key is missing or not a string, the tab id is null and
        // passed on as such.
        val payload = event.obj as? Map<*, *>
        val aiWriteMultiResultTabId = payload?.get("aiWriteMultiResultTabId") as? String

        val card = CopyCardDataUtil.findHandwrittenSendCard(
            cardList[position],
            position,
            cardList,
            aiWriteMultiResultTabId
        )
        TLogger.debug("HandwrittenNotesHandler", JsonUtil.toJson(card))
        // The save runs detached from this call, so handleEvent returns before the request
        // finishes.
        GlobalScope.launch {
            val result = saveToAiNote(card)
            if (result.isSuccess) {
                // The coroutine may run off the main thread, so the snackbar is posted to the UI
                // thread.
                MainLooper.runOnUiThread {
                    KAliyunUI.showSnackBar(
                        context,
                        "已添加到「个人知识库」",
                        KAliyunUI.ToastType.SUCCESS,
                    )
                }
            }
            // A failure is only logged; the user sees no message in that case.
            result.exceptionOrNull()?.let {
                TLogger.error(TAG, it.message)
            }
        }
        // A missing message id becomes an empty string, so the "c1" tracking argument is always
        // present.
        val msgId = (cardList[position].payloadParams[PayloadParamType.MESSAGE_ID.type] as String?) ?: ""
        val spm = mutableMapOf<String, String>()
        spm["c1"] = msgId
        addon.handleEvent(
            Event(
                EventType.UT_CLICK,
                SpmEvent(
                    spmC = "chat",
                    spmEvent = "addnote_clk",
                    args = spm
                )
            ),
            cardList = cardList,
            position = position
        )

        // Returns true whatever the save outcome, since that outcome is not yet known here.
        return true
    }

    /**
     * The parsed JSONObject is wrapped in a Result; the caller only checks success or failure.
     */
    private suspend fun saveToAiNote(copyResult: Map<String, String>): Result<JSONObject> {
        return ApiCaller.getInstance().callPostApi(
            "${DomainConst.BASE_MOBILE_URL_V2}/assistant/api/selfcenter/knowledge/chat/answer/save",
            formData = copyResult,
            responseType = JSONObject::class.java
        )
    }

    companion object {
        private val TAG: String = AINoteHandler::class.java.simpleName
    }
}
