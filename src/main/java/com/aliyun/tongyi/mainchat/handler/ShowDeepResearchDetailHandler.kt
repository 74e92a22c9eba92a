/*
 * Sends the SHOW_DEEP_RESEARCH_DETAIL feed event to the message list presenter, which opens the
 * deep research detail; the card list, position, event and view model are not used.
 */
package com.aliyun.tongyi.mainchat.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.mainchat.IMessageListPresenter

class ShowDeepResearchDetailHandler: IEndPointEventHandler<IMessageListPresenter> {
    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.SHOW_DEEP_RESEARCH_DETAIL)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        addon.showDeepResearchDetail()
        // Returning true reports the event as handled.
        return true
    }

}
