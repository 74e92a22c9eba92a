/*
 * Handles SCROLL_TO_BOTTOM events by logging and asking the presenter to scroll the message list
 * to its end, always reporting the event as handled.
 */
package com.aliyun.tongyi.messagelist.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.messagelist.IMessageListPresenter

/**
 *跳转到底部
 */
class ScrollToBottomHandler : IEndPointEventHandler<IMessageListPresenter> {

    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.SCROLL_TO_BOTTOM)
    }

    override fun handleEvent(cardList: List<BaseCardData>, position: Int, event: Event, viewModel: HybridFeedViewModel, addon: IMessageListPresenter): Boolean {
        TLogger.info(TAG, "handleEvent scrollToBottom")
        addon.scrollToBottom()
        return true;
    }


    companion object {
       /**
        * The log tag is read from the class's simple name at runtime rather than written out as a
        * string constant.
        */
       private val TAG = ScrollToBottomHandler::class.java.simpleName
    }
}
