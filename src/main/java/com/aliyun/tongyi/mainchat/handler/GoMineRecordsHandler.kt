/*
 * Maps the GO_MINE_RECORDS feed event to in-app navigation. handleEvent ignores the card list,
 * event and view model, and only asks the presenter to route to the records entry URL.
 */
package com.aliyun.tongyi.mainchat.handler

import com.aliyun.tongyi.browser.pha.config.TYPhaConstants
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.mainchat.IMessageListPresenter

class GoMineRecordsHandler : IEndPointEventHandler<IMessageListPresenter> {
    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.GO_MINE_RECORDS)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        addon.routerNavigator(TYPhaConstants.URL_ENTRY_MINE_RECORDS)
        // The result is false on every call, even after navigation has been requested.
        return false
    }
}
