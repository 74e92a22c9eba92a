/*
 * Routes the two code-detail events from the hybrid feed to the message-list presenter: the
 * preview action calls showCodeDetailPreview and the expand action calls showCodeDetailExpand.
 * canHandleEvents declares which actions this handler accepts, and handleEvent branches on
 * event.action without reading the card list, position, view model or event payload.
 */
package com.aliyun.tongyi.mainchat.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.mainchat.IMessageListPresenter

class ShowCodeDetailActionHandler : IEndPointEventHandler<IMessageListPresenter> {
    companion object {
        private const val TAG = "ShowPluginCodeActionHandler"
    }

    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.NATIVE_SHOW_CODE_DETAIL_PREVIEW, EventType.NATIVE_SHOW_CODE_DETAIL_EXPAND)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        // 根据事件类型执行不同的操作
        when (event.action) {
            EventType.NATIVE_SHOW_CODE_DETAIL_PREVIEW -> {
                addon.showCodeDetailPreview()
            }

            EventType.NATIVE_SHOW_CODE_DETAIL_EXPAND -> {
                addon.showCodeDetailExpand()
            }

            else -> {
                TLogger.error(TAG, "handleEvent: unknown event type")
            }
        }
        // True is returned for every action, including unrecognised ones that are only logged, so
        // the caller cannot tell a handled event from a logged one.
        return true
    }
}
