/*
 * Starts a new session from a CREATE_CONVERSATION event and records the click. The presenter's
 * listener, if there is one, is notified first. Then the card at position supplies its message id
 * for a UT_CLICK tracking event, which is sent back through the presenter. The method always
 * returns true.
 */
package com.aliyun.tongyi.messagelist.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.messagelist.IMessageListPresenter
import java.util.LinkedHashMap

class CreateConversationHandler : IEndPointEventHandler<IMessageListPresenter> {

    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.CREATE_CONVERSATION)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        // Without a listener, no new session is started, but the tracking event is still sent.
        val listener = addon.getListener()
        if (listener != null) {
            listener.onMessageNewSession()
        }
        // position is indexed without a range check after the listener has been notified, so a bad
        // index throws only after the new session was requested.
        val curCard: BaseCardData = cardList[position]
        // A missing id becomes an empty c1 here, whereas CopyTextHandler reports it as "null".
        val messageId = (curCard.payloadParams[PayloadParamType.MESSAGE_ID.type] as String?) ?: ""
        val map = LinkedHashMap<String, String>()
        map["c1"] = messageId
        addon.handleEvent(
            Event(
                EventType.UT_CLICK, SpmEvent(
                    "chat",
                    null,
                    "newsession_clk",
                    map
                )
            ), cardList, position
        )
        return true
    }
}
