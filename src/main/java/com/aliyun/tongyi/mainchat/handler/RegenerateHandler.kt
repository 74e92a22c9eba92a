/*
 * Handles the retry, clear-retry, simplify and expand events for an answer card. It reads the
 * message ID from the tapped card and maps the event to a target-type string. It reports a UT
 * click back through the presenter's own handleEvent, then asks the presenter's listener to
 * regenerate that message. The tracking event is always sent before the regenerate call, and both
 * use the same message ID.
 */
package com.aliyun.tongyi.mainchat.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.mainchat.IMessageListPresenter

class RegenerateHandler : IEndPointEventHandler<IMessageListPresenter> {
    /**
     * Only these actions are routed here. The when blocks below give any action without its own
     * branch the retry defaults.
     */
    override fun canHandleEvents(): List<EventType> {
        return listOf(
            EventType.REGENERATE_RETRY,
            EventType.REGENERATE_EXPANSION,
            EventType.REGENERATE_SIMPLE,
            EventType.CLEAR_RETRY,
        )
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter,
    ): Boolean {
        val card = cardList[position]
        // A card without a message ID ends the handler with false before any tracking or
        // regenerate call. A non-null value that is not a String makes the cast throw.
        val msgId = card.payloadParams[PayloadParamType.MESSAGE_ID.type] as String? ?: return false
        val cardId = card.cardId
        // Example: REGENERATE_SIMPLE gives "simplification", while REGENERATE_RETRY matches no
        // branch and gives "retry".
        val targetType = when (event.action) {
            EventType.CLEAR_RETRY -> "clear_retry"
            EventType.REGENERATE_SIMPLE -> "simplification"
            EventType.REGENERATE_EXPANSION -> "expansion"
            else -> "retry"
        }

        // The tracking args carry only the message ID, under key c1.
        val utPageMap = mutableMapOf<String, String>()
        utPageMap["c1"] = msgId //消息ID
        // CLEAR_RETRY and REGENERATE_RETRY share the re_generate_answer click name. Only simplify
        // and expand get their own event names.
        when (event.action) {
            EventType.REGENERATE_SIMPLE -> {
                addon.handleEvent(
                    Event(
                        EventType.UT_CLICK,
                        SpmEvent(
                            spmC = "chat",
                            spmEvent = "optimize_answer_simple_clk",
                            args = utPageMap
                        )
                    )
                    , cardList, position
                )
            }

            EventType.REGENERATE_EXPANSION -> {
                addon.handleEvent(
                    Event(
                        EventType.UT_CLICK,
                        SpmEvent(
                            spmC = "chat",
                            spmEvent = "optimize_answer_expansion_clk",
                            args = utPageMap
                        )
                    )
                    , cardList, position
                )
            }

            else -> {
                addon.handleEvent(
                    Event(
                        EventType.UT_CLICK,
                        SpmEvent(spmC = "chat", spmEvent = "re_generate_answer", args = utPageMap)
                    )
                    , cardList, position
                )
            }
        }

        // The last flag is true only for CLEAR_RETRY. The listener is nullable, so with no
        // listener the click is still tracked but nothing is regenerated.
        addon.listener?.onRegenerateMsg(msgId, cardId, targetType, event.action == EventType.CLEAR_RETRY)
        return false
    }


}
