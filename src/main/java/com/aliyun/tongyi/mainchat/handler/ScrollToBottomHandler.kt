/*
 * Handles the hybrid feed's scroll-to-bottom event by telling the message list presenter to scroll
 * to the end of the list. canHandleEvents declares only SCROLL_TO_BOTTOM. handleEvent ignores the
 * card list, index, event and view model; it logs, then hands the work to the addon.
 */
package com.aliyun.tongyi.mainchat.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.mainchat.IMessageListPresenter
import com.taobao.codetrack.sdk.util.ReportUtil

class ScrollToBottomHandler : IEndPointEventHandler<IMessageListPresenter> {

    override fun handleEvent(
        cardList: List<BaseCardData>,
        i: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        TLogger.info(TAG, "handleEvent scrollToBottom")
        addon.scrollToBottom()
        // Returns true in every case, so the event counts as handled once the scroll has been
        // requested.
        return true
    }

    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.SCROLL_TO_BOTTOM)
    }

    companion object {
        init {
            ReportUtil.addClassCallTime(189228281)
            ReportUtil.addClassCallTime(898656830)
        }

        private val TAG: String = ScrollToBottomHandler::class.java.simpleName
    }
}
