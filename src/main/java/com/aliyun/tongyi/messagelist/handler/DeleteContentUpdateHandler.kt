/*
 * Reacts to a delete-content update by treating the event's payload as the list of currently
 * selected cards and passing it to the presenter, which shows or refreshes its delete action. The
 * card list, position and view model are not used, and the event is always reported as handled.
 */
package com.aliyun.tongyi.messagelist.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.messagelist.IMessageListPresenter

class DeleteContentUpdateHandler: IEndPointEventHandler<IMessageListPresenter> {
    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.DELETE_CONTENT_UPDATE)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        val selectedList: List<BaseCardData> = event.obj as List<BaseCardData>
        addon.showOrUpdateDeleteAction(selectedList)
        return true
    }
}
