/*
 * Enters multi-select delete mode starting from the tapped card. It gathers the cards that belong
 * with that card, logs a tracking click, passes the set to the presenter, and switches the feed
 * view model into delete mode with those cards preselected. The presenter is given the list before
 * the show-mode intent is sent, and both receive the same list.
 */
package com.aliyun.tongyi.messagelist.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.HybridAdapterShowMode
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.hybridfeed.mvi.HybridFeedIntent
import com.aliyun.tongyi.hybridfeed.util.CardFinder
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.messagelist.IMessageListPresenter

class DeleteHandler: IEndPointEventHandler<IMessageListPresenter> {
    companion object {
        private val TAG: String = DeleteHandler::class.java.simpleName
    }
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
        // Indexed access with no bounds check, so position must be valid within cardList.
        val cardData = cardList[position]
        val parentGroupId = cardData.parentGroupId
        // Cards that share a parent group id are collected from the whole feed through CardFinder.
        // Without a group id, the related cards are looked up from this card and the current list.
        val allRelatedUserCardList = if (parentGroupId != null) {
            // appended cards are left out, except suggested-question cards
            CardFinder.findCardsByParentGroupId(parentGroupId).filterNot {
                it.senderType == SenderType.APPEND.type && it.cardType != CardType.SUGGEST_QUESTIONS_NATIVE
            }
        } else {
            CardFinder.findAllRelatedCardList(cardData, cardList)
        }
        val msgId = cardData.payloadParams[PayloadParamType.MESSAGE_ID.type] as String?
        val param = linkedMapOf("c1" to msgId.toString())
        addon.handleEvent(Event(EventType.UT_CLICK, SpmEvent(
            spmC = "chat",
            spmEvent = "delete_clk",
            args = param
        )), cardList, position)
        addon.showOrUpdateDeleteAction(allRelatedUserCardList)
        viewModel.sendIntent(
            HybridFeedIntent.ChangeShowMode(
                showMode = HybridAdapterShowMode.DELETE,
                selectedCardIdList = allRelatedUserCardList.map { it.cardId })
        )
        return true
    }
}
