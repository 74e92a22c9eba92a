/*
 * Handles the share event for a chat card and ends by asking the presenter to show the share
 * popup. An APPEND card is first replaced by the card found with the same message id. All user and
 * bot cards related to that card are collected and marked selected. A click is logged with the
 * message id. The combined list and a count of distinct message groups are then passed to
 * showSharePopup.
 */
package com.aliyun.tongyi.mainchat.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.hybridfeed.util.CardFinder
import com.aliyun.tongyi.mainchat.IMessageListPresenter

class ShareHandler : IEndPointEventHandler<IMessageListPresenter> {
    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.SHARE)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        val baseCategory = cardList[position]
        // A missing message id becomes an empty string, which is used for both the lookup and the
        // click log.
        val msgId = baseCategory.payloadParams[PayloadParamType.MESSAGE_ID.type] as String? ?: ""
        val senderType: String = baseCategory.senderType
        // 追加消息也要执行处理
        var currentBaseCategory: BaseCardData? = baseCategory
        // If no card matches an appended card's id, the event is still reported handled but no
        // popup is shown.
        if (senderType == SenderType.APPEND.type) {
            currentBaseCategory = CardFinder.findCardByMsgId(msgId, cardList)
            if (currentBaseCategory == null) {
                return true
            }
        }
        val userCards: List<BaseCardData> = CardFinder.findAllRelatedUserCardList(currentBaseCategory!!)
        val botCards: List<BaseCardData> = CardFinder.findAllRelatedBotCardList(currentBaseCategory!!)
        // Counts distinct groupIds and skips APPEND and THINK cards. For example, a user card in
        // g1, a bot text card in g1 and a bot think card in g2 give a count of 1.
        val uniqueGroupCount = (userCards + botCards).filter { c: BaseCardData ->
            c.senderType != SenderType.APPEND.type
        }.filter { c: BaseCardData ->
            c.contentType != ContentType.THINK.type
        }.map { c: BaseCardData -> c.groupId }.toSet().size
        // 更新状态
        userCards.forEach { c: BaseCardData ->
            c.payloadParams[PayloadParamType.ITEM_SELECT_STATUS.type] = "true" }
        // The select flag is written as the string "true" directly into each card's shared payload
        // map, so it changes those card objects in place.
        botCards.forEach { c: BaseCardData ->
            c.payloadParams[PayloadParamType.ITEM_SELECT_STATUS.type] = "true" }
        // The key c1 carries the message id as the click event's parameter.
        val map: MutableMap<String, String> = LinkedHashMap<String, String>()
        map["c1"] = msgId
        addon.handleEvent(Event(EventType.UT_CLICK, SpmEvent("chat", null, "share_clk", map)), cardList, position)
        val allCards = userCards + botCards
        // The popup gets user cards first, then bot cards, which is the order of concatenation.
        addon.showSharePopup(allCards, uniqueGroupCount, true)
        return true
    }

    companion object {
        private val TAG: String = ShareHandler::class.java.simpleName
    }
}
