/*
 * Forwards a photo translate event to the presenter, which receives the event payload as a
 * TranslateResult; the event is reported as handled.
 */
package com.aliyun.tongyi.messagelist.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.translate.TranslateResult
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.messagelist.IMessageListPresenter

class NativeRoutePhotoTranslateHandler : IEndPointEventHandler<IMessageListPresenter> {

    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.NATIVE_ROUTE_PHOTO_TRANSLATE)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {

        // The cast is a plain one rather than a safe call, so a null payload or one of another
        // type throws here instead of being skipped.
        addon.routeToPhotoTranslate(event.obj as TranslateResult)
        return true
    }
}
