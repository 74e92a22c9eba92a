/*
 * Opens the smart writing page for the clicked message. The link is built from the card's session
 * and message IDs plus an optional result tab ID from the click payload. The event is reported as
 * handled in every case.
 */
package com.aliyun.tongyi.messagelist.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.messagelist.IMessageListPresenter

class NativeRouteSmartWriteNoteHandler : IEndPointEventHandler<IMessageListPresenter> {

    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.ROUTE_SMART_WRITE_AI_NOTE)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        val currentCard = cardList[position]
        val messageId = currentCard.payloadParams[PayloadParamType.MESSAGE_ID.type] as String?
        val sessionId = currentCard.payloadParams[PayloadParamType.SESSION_ID.type] as String?
        val clickDataMap = event.obj as? Map<*, *>
        // A missing or non-String tab ID falls back to empty, and a blank one adds no tabId
        // parameter.
        val tabId = clickDataMap?.get("aiWriteMultiResultTabId") as? String ?: ""
        val mutilTabId = if (tabId.isNotBlank()) {
            "&tabId=$tabId"
        } else {
            ""
        }
        if (sessionId.isNullOrEmpty() || messageId.isNullOrEmpty()){
            return true
        }
        val url = "tongyi://page/smartWriting?sessionId=$sessionId&msgId=$messageId$mutilTabId"
        addon.routerNavigator(url)
        return true
    }
}
