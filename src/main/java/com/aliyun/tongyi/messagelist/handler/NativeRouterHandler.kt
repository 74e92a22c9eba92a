/*
 * Routes a URL string from the event through the presenter's navigator. It accepts both full URLs
 * and paths that have no host.
 */
package com.aliyun.tongyi.messagelist.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.messagelist.IMessageListPresenter
import com.aliyun.tongyi.network.NetworkConst as DomainConst

class NativeRouterHandler : IEndPointEventHandler<IMessageListPresenter> {
    override fun canHandleEvents(): List<EventType> {
        return listOf(
            EventType.NATIVE_ROUTER,
            EventType.NATIVE_ROUTER_URL_NO_HOST
        )
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        var url = event.obj as? String
        // Null, empty or whitespace-only payloads are not handled and return false.
        if(url.isNullOrBlank()) return false
        // For the no-host type the path is prefixed with BASE_H5_NEXT_URL, so a payload "/a"
        // becomes that base followed by "/a". NATIVE_ROUTER URLs are used as given.
        if(event.action == EventType.NATIVE_ROUTER_URL_NO_HOST) {
            url = DomainConst.BASE_H5_NEXT_URL + url
        }
        addon.routerNavigator(url)
        return true
    }
}
