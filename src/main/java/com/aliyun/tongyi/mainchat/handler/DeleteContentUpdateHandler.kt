/*
 * Recomputes the delete popup's counters from the current card selection. It finds the selected
 * messages, gathers every card of those messages, and passes both to the popup.
 */
package com.aliyun.tongyi.mainchat.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.mainchat.IMessageListPresenter

/**
 * 删除内容更新事件处理器
 */
class DeleteContentUpdateHandler : IEndPointEventHandler<IMessageListPresenter> {
    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.DELETE_CONTENT_UPDATE)
    }

    override fun handleEvent(cardList: List<BaseCardData>, position: Int, event: Event, viewModel: HybridFeedViewModel, addon: IMessageListPresenter): Boolean {
        // A card counts as selected only if it is not an APPEND card and its select flag equals
        // the string "true".
        val selectedCards = cardList
            .filter { cardData ->
                cardData.senderType != SenderType.APPEND.type &&
                        cardData.payloadParams[PayloadParamType.ITEM_SELECT_STATUS.type] == "true"
            }
        // Several selected cards of one message collapse into one id. For example, two selected
        // cards of message A give one id.
        val selectedMsgIds = selectedCards
            .map { item -> item.payloadParams[PayloadParamType.MESSAGE_ID.type] as String? }
            .toSet()

        // all cards belonging to the selected messages
        val selectedMsgCards = cardList.filter { item ->
            val messageId = item.payloadParams[PayloadParamType.MESSAGE_ID.type] as String?
            selectedMsgIds.contains(messageId)
        }

        TLogger.info("DeleteContentUpdateHandler", "selectedCards: $selectedMsgCards selectedMsgs: $selectedMsgIds")

        // APPEND cards are counted here when their message is selected. For example, message A's
        // bot card plus its append card give two cards and a count of 1. With no popup, nothing is
        // updated.
        addon.deletePopup?.updateCount(
            selectedMsgCards,
            selectedMsgIds.size
        )

        return true
    }
}
