/*
 * Forwards a photo-translate event to the presenter's routeToPhotoTranslate, handing over the
 * event payload as the translation result.
 */
package com.aliyun.tongyi.mainchat.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.translate.TranslateResult
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.mainchat.IMessageListPresenter

/**
 * 原生跳转 拍照翻译事件
 */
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
        // The payload must be a non-null TranslateResult. The plain cast throws on null or any
        // other type instead of returning false.
        addon.routeToPhotoTranslate(event.obj as TranslateResult)
        // Returns true whenever the cast and the call complete.
        return true
    }
}
