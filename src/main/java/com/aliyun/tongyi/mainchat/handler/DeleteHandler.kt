/*
 * Handles a delete action on a chat card. It marks the tapped card and every card the finder
 * reports as related to it as selected, then opens the presenter's delete popup with that group.
 * Finally it sends a click tracking event, tagged with the message id, back through the presenter.
 */
package com.aliyun.tongyi.mainchat.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.hybridfeed.util.CardFinder
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.mainchat.IMessageListPresenter

class DeleteHandler : IEndPointEventHandler<IMessageListPresenter> {
    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.DELETE)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        TLogger.debug(TAG, "DeleteHandler")
        // Indexes directly, so position must be a valid index into cardList.
        val currentCard = cardList[position]
        val currentCardAllRelatedCardList =
            CardFinder.findAllRelatedCardList(currentCard, cardList)
        currentCardAllRelatedCardList.forEach {
            // The selection flag is written straight into each card's payload map before the popup
            // opens, so the popup receives cards already marked as selected.
            it.payloadParams[PayloadParamType.ITEM_SELECT_STATUS.type] = "true"
        }
        addon.showDeletePopup(currentCardAllRelatedCardList, 1)
        val params = currentCard.payloadParams
        val messageId = params[PayloadParamType.MESSAGE_ID.type] as String?
        val utParams: MutableMap<String, String> =
            mutableMapOf(
                "c1" to messageId.toString(),
            )
        addon.handleEvent(
            Event(EventType.UT_CLICK, SpmEvent("chat", spmEvent = "delete_clk", args = utParams)),
            cardList,
            position
        )
        return true
    }

    companion object {
        private val TAG = DeleteHandler::class.java.simpleName
    }
}
