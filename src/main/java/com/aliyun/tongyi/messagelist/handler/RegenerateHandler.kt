/*
 * Handles the regenerate family of events: retry, expansion, simplification, chatty and
 * clear-retry. For the card at position it reads the message id, maps the action to a type string,
 * and reports a UT_CLICK analytics event back through the presenter. It then asks the presenter's
 * listener to regenerate the message. CLEAR_RETRY also sends an intent to delete the card before
 * any of that. handleEvent returns false on every path.
 */
package com.aliyun.tongyi.messagelist.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.hybridfeed.mvi.HybridFeedIntent
import com.aliyun.tongyi.messagelist.IMessageListPresenter

class RegenerateHandler : IEndPointEventHandler<IMessageListPresenter> {
    override fun canHandleEvents(): List<EventType> {
        return listOf(
            EventType.REGENERATE_RETRY,
            EventType.REGENERATE_EXPANSION,
            EventType.REGENERATE_SIMPLE,
            EventType.REGENERATE_CHATTY,
            EventType.CLEAR_RETRY
        )
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        // Plain indexing, so position must be a valid index into cardList or
        // IndexOutOfBoundsException is thrown.
        val currentCardData = cardList[position]
        // Without a message id the method returns before any deletion, analytics or listener call.
        val messageId =
            currentCardData.payloadParams[PayloadParamType.MESSAGE_ID.type] as String?
                ?: return false
        val cardId = currentCardData.cardId
        // REGENERATE_RETRY has no branch of its own and falls to else, giving "retry". For
        // example, REGENERATE_CHATTY gives "chatty".
        val type = when (event.action) {
            EventType.CLEAR_RETRY -> {
                // The delete intent for this card is sent before the analytics event and the
                // regenerate request.
                viewModel.sendIntent(HybridFeedIntent.DeleteSelectedCardList(listOf(cardId)))
                "clear_retry"
            }

            EventType.REGENERATE_SIMPLE -> "simplification"
            EventType.REGENERATE_EXPANSION -> "expansion"
            EventType.REGENERATE_CHATTY -> "chatty"
            else -> "retry"
        }
        // The analytics parameters hold only c1, set to the message id.
        val params = mutableMapOf<String, String>().apply {
            put("c1", messageId)
        }
        // Only SIMPLE and EXPANSION get their own click names. RETRY, CHATTY and CLEAR_RETRY are
        // all logged as re_generate_answer.
        when (event.action) {
            EventType.REGENERATE_SIMPLE -> addon.handleEvent(
                Event(
                    EventType.UT_CLICK,
                    SpmEvent("chat", null, "optimize_answer_simple_clk", params)
                ), cardList, position
            )

            EventType.REGENERATE_EXPANSION -> addon.handleEvent(
                Event(
                    EventType.UT_CLICK,
                    SpmEvent("chat", null, "optimize_answer_expansion_clk", params)
                ), cardList, position
            )

            else -> addon.handleEvent(
                Event(
                    EventType.UT_CLICK,
                    SpmEvent("chat", null, "re_generate_answer", params)
                ), cardList, position
            )
        }
        // If the listener is null, no regeneration is requested, although a CLEAR_RETRY card has
        // already been deleted. The last argument is true only for CLEAR_RETRY.
        addon.getListener()?.onRegenerateMsg(
            messageId,
            cardId,
            type,
            event.action == EventType.CLEAR_RETRY
        )

        // Returns false here, the same value as the missing-id path.
        return false
    }

}
