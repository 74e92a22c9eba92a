/*
 * Navigates to a page for two router events. One event carries a complete URL. The other carries
 * only a path, which is prefixed with the H5 base address from NetworkConst.
 */
package com.aliyun.tongyi.mainchat.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.mainchat.IMessageListPresenter
import com.aliyun.tongyi.network.NetworkConst as DomainConst

/**
 * 页面跳转
 */
class NativeRouterHandler : IEndPointEventHandler<IMessageListPresenter> {
    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.NATIVE_ROUTER, EventType.NATIVE_ROUTER_URL_NO_HOST)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        //需要拼接动态线上域名
        val eventObj = event.obj
        val eventObjStr = eventObj as? String
        // A null, non-string or blank object is not intercepted, because returning false leaves
        // the event to other handlers.
        if (eventObjStr.isNullOrBlank()) {
            //不拦截
            return false
        }
        // Plain concatenation: for example, a path "/a" under NATIVE_ROUTER_URL_NO_HOST becomes
        // BASE_H5_NEXT_URL followed by "/a". NATIVE_ROUTER uses the string unchanged.
        val finalUrl =
            if (event.action == EventType.NATIVE_ROUTER_URL_NO_HOST) "${DomainConst.BASE_H5_NEXT_URL}$eventObjStr" else "$eventObjStr"
        addon.routerNavigator(finalUrl)
        return true
    }
}
