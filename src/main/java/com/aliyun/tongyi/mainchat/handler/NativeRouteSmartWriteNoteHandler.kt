/*
 * Opens the AI note page for the tapped card. It reads the session and message ids from the card's
 * payload params and navigates only when both are present.
 */
package com.aliyun.tongyi.mainchat.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.mainchat.IMessageListPresenter

/**
 * 原生跳转 AI速记事件
 */
class NativeRouteSmartWriteNoteHandler : IEndPointEventHandler<IMessageListPresenter> {
    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.ROUTE_SMART_WRITE_AI_NOTE)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        // The position must index cardList; an out-of-range value throws.
        val item = cardList[position]
        // The nullable cast lets a missing entry through as null, but a non-String value throws.
        val msgId = item.payloadParams[PayloadParamType.MESSAGE_ID.type] as String?
        val sessionId = item.payloadParams[PayloadParamType.SESSION_ID.type] as String?
        if (!sessionId.isNullOrEmpty() && !msgId.isNullOrEmpty()) {
            val url =
                "tongyi://page/smartWriting?sessionId=$sessionId&msgId=${msgId}"
            addon.routerNavigator(url)
        }
        // Returns true even when an id was missing and nothing was opened.
        return true
    }
}
