/*
 * Refreshes the share content from a card list carried in SHARE_CONTENT_UPDATE events. The payload
 * goes straight to the presenter's showOrUpdateShareAction; the position and view model are not
 * used.
 */
package com.aliyun.tongyi.messagelist.handler

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.messagelist.IMessageListPresenter

/**
 * 用事件中的卡片列表更新分享内容
 */
class ShareContentUpdateHandler : IEndPointEventHandler<IMessageListPresenter> {
    override fun canHandleEvents(): List<EventType> {
        if (InstrumentAPI.support(surgeonFlag, "826632373")) {
            return surgeonFlag!!.`surgeon$dispatch`("826632373", arrayOf<Any?>(this)) as List<EventType>
        } else {
            return listOf(EventType.SHARE_CONTENT_UPDATE)
        }
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "-2012367934")) {
            return surgeonFlag!!.`surgeon$dispatch`("-2012367934", arrayOf<Any?>(this, cardList, position, event, viewModel, addon)) as Boolean
        } else {
            val eventObj = event.obj
            // The cast is unchecked: a null or non-list payload throws here, and the element types
            // are not verified at this point.
            addon.showOrUpdateShareAction(eventObj as List<BaseCardData>)
            // Returns true once the list has been passed on.
            return true
        }
    }

    companion object {
        private var surgeonFlag: ISurgeon? = null
    }
}
