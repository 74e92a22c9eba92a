/*
 * Forwards a native card's display APM event to the presenter so the rendered card gets recorded.
 * Only the card at the event's position is passed on, and the event payload itself is never read.
 */
package com.aliyun.tongyi.messagelist.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.messagelist.IMessageListPresenter

/**
 * 消息列表中native组件APM事件的处理
 */
class NativeRecordApmHandler : IEndPointEventHandler<IMessageListPresenter> {
    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.NATIVE_RECORD_APM_DISPLAY)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        // get(position) needs position to lie within cardList, because no bounds check is made
        // here.
        addon.recordRenderCard(cardList.get(position))
        return true
    }
}
