/*
 * Forwards an edit-and-resend event to the presenter's routeToQuestionEdit, handing over the event
 * payload as the question info.
 */
package com.aliyun.tongyi.mainchat.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.mainchat.IMessageListPresenter
import com.luck.picture.lib.obj.OtherQuestionInfo

/**
 * 原生跳转 编辑重发事件
 */
class NativeRouteQuestionEditHandler : IEndPointEventHandler<IMessageListPresenter> {
    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.NATIVE_ROUTE_QUESTION_EDIT)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        // The payload must be a non-null OtherQuestionInfo. The plain cast throws on null or any
        // other type instead of returning false.
        addon.routeToQuestionEdit(event.obj as OtherQuestionInfo)
        // Returns true whenever the cast and the call complete.
        return true
    }
}
