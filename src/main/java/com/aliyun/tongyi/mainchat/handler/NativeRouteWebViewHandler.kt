/*
 * Opens a web view for the web-view route event. The event object itself is used as the URL and
 * handed to the presenter's routeToWebView.
 */
package com.aliyun.tongyi.mainchat.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.mainchat.IMessageListPresenter

/**
 * 路由到webview
 */
class NativeRouteWebViewHandler : IEndPointEventHandler<IMessageListPresenter> {
    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.NATIVE_ROUTE_WEB_VIEW)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        val eventObj = event.obj
        // The event object must be a non-null String; otherwise the cast throws before any routing
        // happens.
        val eventObjString = eventObj as String
        addon.routeToWebView(url = eventObjString)
        // The event is always reported as handled.
        return true
    }
}
