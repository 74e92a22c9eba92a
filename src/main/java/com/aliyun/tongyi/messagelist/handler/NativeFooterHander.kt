/*
 * Turns a native footer tap in the message list into a web-view navigation. canHandleEvents
 * declares the single event type this handler takes, and handleEvent builds the target by
 * prefixing the H5 base URL to the event's LinkBean uri, then passes it to the presenter's router.
 */
package com.aliyun.tongyi.messagelist.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.card.LinkBean
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.messagelist.IMessageListPresenter
import com.aliyun.tongyi.network.NetworkConst as DomainConst

class NativeFooterHander : IEndPointEventHandler<IMessageListPresenter> {
    val TAG = "NativeFooterHander"

    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.NATIVE_FOOTER)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        val action = event.action
        when (action) {
            EventType.NATIVE_FOOTER -> {
                val linkBean = event.obj as LinkBean
                // No separator is inserted, so a uri of "/x" becomes BASE_H5_NEXT_URL directly
                // followed by "/x".
                var jumpUrl = DomainConst.BASE_H5_NEXT_URL + linkBean.uri
                TLogger.debug(TAG, "handleEvent: $jumpUrl")
                addon.routeToWebView(jumpUrl)
            }
            else -> {}
        }
        // Reports the event as handled for every action, including ones that reach the empty else
        // branch.
        return true
    }
}
