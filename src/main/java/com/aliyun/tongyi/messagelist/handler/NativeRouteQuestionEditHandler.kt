/*
 * Passes a question edit event to the presenter, taking the payload as an OtherQuestionInfo, and
 * always reports it handled.
 */
package com.aliyun.tongyi.messagelist.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.messagelist.IMessageListPresenter
import com.luck.picture.lib.obj.OtherQuestionInfo

class NativeRouteQuestionEditHandler : IEndPointEventHandler<IMessageListPresenter> {

    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.NATIVE_ROUTE_QUESTION_EDIT)
    }

    override fun handleEvent(cardList: List<BaseCardData>,position: Int,event: Event,viewModel: HybridFeedViewModel, addon: IMessageListPresenter): Boolean {
        // Unlike the safe casts in other handlers, this plain cast throws when the payload is null
        // or not an OtherQuestionInfo.
        addon.routeToQuestionEdit((event.obj as OtherQuestionInfo))
        return true
    }
}
