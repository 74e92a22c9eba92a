/*
 * Starts a new chat session when a CREATE_CONVERSATION event arrives, then records the click for
 * tracking through the presenter.
 */
package com.aliyun.tongyi.mainchat.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.mainchat.IMessageListPresenter

/**
 * 创建会话事件处理器
 */
class CreateConversationHandler : IEndPointEventHandler<IMessageListPresenter> {
    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.CREATE_CONVERSATION)
    }
    
    override fun handleEvent(cardList: List<BaseCardData>, position: Int, event: Event, viewModel: HybridFeedViewModel, addon: IMessageListPresenter): Boolean {
        // The session callback runs first. With no listener set, only the tracking event is sent.
        addon.listener?.onMessageNewSession()

        val currentCardData = cardList[position]

        // A card without a message id reports an empty c1 instead of null.
        val messageId = (currentCardData.payloadParams[PayloadParamType.MESSAGE_ID.type] as String?) ?: ""

        val utParams = mutableMapOf<String, String>().apply {
            put("c1", messageId)
        }

        // The tracking event goes back through the presenter's own handleEvent, with the same list
        // and position.
        addon.handleEvent(Event(EventType.UT_CLICK, SpmEvent("chat", null, "newsession_clk", utParams)), cardList, position)
        return true
    }
}
