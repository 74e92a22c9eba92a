/*
 * Handles a click on a translated-document card. It reads the field id and tab from the event's
 * map and opens a doc detail page for the card's session id through the presenter's router. It
 * then forwards a click-tracking event for the same card back to the presenter.
 */
package com.aliyun.tongyi.messagelist.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.messagelist.IMessageListPresenter
import com.aliyun.tongyi.router.RouterH5Utils

class NativeRouteTranslateHandler : IEndPointEventHandler<IMessageListPresenter> {
    override fun canHandleEvents(): List<EventType> {
        return listOf(
            EventType.NATIVE_ROUTE_TRANSLATE_DETAIL,
        )
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        val cardData = cardList[position]
        val obj = event.obj
        if (obj is Map<*, *>) {
            // If either key is missing or is not a String, handling stops with false before any
            // navigation or tracking.
            val currentFieldId = obj["currentFieldId"] as? String ?: return false
            val tab = obj["tab"] as? String ?: return false
            // Navigation is skipped when the session id is absent or empty. The click event below
            // is still sent and true is returned.
            cardData.payloadParams[PayloadParamType.SESSION_ID.type]?.let {
                if (it.isNotEmpty()) {
                    addon.routerNavigator(
                        RouterH5Utils.buildDocDetailUrl(
                            it,
                            currentFieldId,
                            tab
                        )
                    )
                }
            }
            addon.handleEvent(
                Event(
                    EventType.UT_CLICK,
                    SpmEvent(
                        spmC = "chat",
                        spmEvent = "chat_transl_doc_card_clk"
                    )
                ),
                cardList,
                position
            )
            return true
        }
        return false
    }
}
