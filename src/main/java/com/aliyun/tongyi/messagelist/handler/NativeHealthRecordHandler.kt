/*
 * Routes the health foot-record event to a web page. handleEvent reads a URL string from the event
 * payload, replaces the literal "healthFileUrl" with a full H5 page address opened on the sport
 * tab, and opens the resulting URL through the presenter.
 */
package com.aliyun.tongyi.messagelist.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.messagelist.IMessageListPresenter
import com.aliyun.tongyi.network.NetworkConst as DomainConst

class NativeHealthRecordHandler : IEndPointEventHandler<IMessageListPresenter> {
    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.HEALTH_FOOT_RECORD)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        // A null or non-String payload returns false, so the event stays unhandled and nothing is
        // opened.
        if (event.obj == null) {
            return false
        }
        var url = event.obj as? String ?: return false
        if (url == "healthFileUrl") {
            url = DomainConst.BASE_H5_NEXT_URL + "/app/tongyi-fe/tongyi-health/mine-foodrecord?tab=sport&hideNavBar=true&inFullScreen=1"
        }
        addon.routeToWebView(url)
        return true
    }
}
