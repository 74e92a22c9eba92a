/*
 * Looks up BaseCardData entries in a card list by cardId, groupId, parentGroupId, sender type or
 * message ID. Every lookup scans the cardList argument when one is given, and otherwise the list
 * of the view model stored through registerVM. Cards are linked in two ways: a bot card's
 * parentGroupId names the groupId of its user cards, and the message ID sits in payloadParams
 * under PayloadParamType.MESSAGE_ID. registerVM must run before any call that omits cardList,
 * because reading an unset lateinit property throws UninitializedPropertyAccessException.
 */
package com.aliyun.tongyi.hybridfeed.util

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType

/**
 * HybridFeedViewModel的卡片查找工具
 */
object CardFinder {

    /**
     * One reference is shared by all callers, and each later registerVM call replaces it.
     */
    private lateinit var vm: HybridFeedViewModel
    fun registerVM(vm: HybridFeedViewModel){
        this.vm = vm
    }

    /**
     * 返回 List 中与指定卡片cardId相同的最后一个元素的位置
     */
    fun findIndexOfCard(card: BaseCardData?, cardList: List<BaseCardData>? = null): Int {
        // The result stays -1 when card is null or no element matches.
        var index = -1
        if (card != null) {
            val list = cardList ?: vm.cardList
            // The scan runs from the end, so a repeated cardId resolves to its highest position;
            // for ids [5, 7, 5] and a card with id 5 the result is 2.
            for (i in list.indices.reversed()) {
                if (list[i].cardId == card.cardId) {
                    index = i
                    break
                }
            }
        }
        return index
    }

    /**
     * 获取符合指定groupId的所有卡片
     * @param card 指定卡片
     * @param cardList 卡片列表集合
     */
    fun findAllRelatedCardList(card: BaseCardData, cardList: List<BaseCardData>? = null): MutableList<BaseCardData> {
        val list = mutableListOf<BaseCardData>()
        (cardList ?: vm.cardList).forEach {
            if (it.groupId == card.groupId) {
                list.add(it)
            }
        }
        return list
    }

    /**
     * 获取符合指定groupId & senderType为USER的所有卡片
     * @param card 指定卡片
     * @param cardList 卡片列表集合
     */
    fun findAllRelatedUserCardList(card: BaseCardData, cardList: List<BaseCardData>? = null): List<BaseCardData> {
        // 否则，根据parentGroupId找到对应的用户卡片
        val list = if (card.senderType == SenderType.USER.type) {
            // A user card's related user cards are simply the members of its own group.
            findAllRelatedCardList(card, cardList)
        } else {
            if (card.parentGroupId != null) {
                // 根据card的parentGroupId找到相同groupId的用户卡片
                val relatedList = mutableListOf<BaseCardData>()
                (cardList ?: vm.cardList).forEach {
                    // A non-user card reaches its user cards through its parentGroupId, which
                    // names the user group.
                    if (it.groupId == card.parentGroupId && it.senderType == SenderType.USER.type) {
                        relatedList.add(it)
                    }
                }
                relatedList
            } else {
                // A non-user card with no parentGroupId has no linked user cards.
                emptyList()
            }
        }
        return list
    }

    /**
     * 获取符合指定 groupId && senderType为BOT的所有卡片
     * @param card 指定卡片
     * @param cardList 卡片列表集合
     */
    fun findAllRelatedBotCardList(card: BaseCardData, cardList: List<BaseCardData>? = null): List<BaseCardData> {
        val list = if (card.senderType == SenderType.BOT.type) {
            // A bot card's related bot cards are the members of its own group.
            findAllRelatedCardList(card, cardList)
        } else {
            if (card.groupId != null) {
                // 根据card的groupId找到相同的parentGroupId
                val relatedList = mutableListOf<BaseCardData>()
                (cardList ?: vm.cardList).forEach {
                    // This is the reverse link: it collects bot cards whose parentGroupId equals
                    // this card's groupId.
                    if (it.parentGroupId == card.groupId && it.senderType == SenderType.BOT.type) {
                        relatedList.add(it)
                    }
                }
                relatedList
            } else {
                emptyList()
            }
        }
        return list
    }

    /**
     * 找到最后一张有效的USER卡片
     */
    fun findLastValidSendCard(cardList: List<BaseCardData>? = null): BaseCardData? {
        val list = cardList ?: vm.cardList
        // The scan runs from the end, and an empty list gives null.
        for (i in list.indices.reversed()) {
            val card = list[i]
            if (card.senderType == SenderType.USER.type) {
                return card
            }
        }
        return null
    }

    /**
     * 找到指定卡片位置前的最近一张有效的USER卡片
     */
    fun findLastValidSendCardBeforeCurrent(card: BaseCardData, cardList: List<BaseCardData>? = null, contentType: String? = null): BaseCardData? {
        // findIndexOfCard returns -1 when the card is absent; coerceAtLeast(0) then makes
        // narrowList empty, so the result is null instead of an exception.
        val index = findIndexOfCard(card, cardList)
        val list = cardList ?: vm.cardList
        // subList excludes the card itself, so for index 3 only positions 2, 1 and 0 are checked,
        // newest first. The result is a view backed by the list, not a copy.
        val narrowList = list.subList(0, index.coerceAtLeast(0))
        for (i in narrowList.indices.reversed()) {
            val cardTemp = narrowList[i]
            // A null or empty contentType turns the content filter off, so any user card matches.
            if (cardTemp.senderType == SenderType.USER.type && ((contentType.isNullOrEmpty()) || (cardTemp.contentType == contentType))) {
                return cardTemp
            }
        }
        return null
    }

    /**
     * 找到最后一张有效的BOT卡片
     */
    fun findLastValidBotCard(cardList: List<BaseCardData>? = null): BaseCardData? {
        val list = cardList ?: vm.cardList
        for (i in list.indices.reversed()) {
            val card = list[i]
            if (card.senderType == SenderType.BOT.type) {
                return card
            }
        }
        return null
    }

    /**
     * 获取指定消息ID的卡片
     * @param msgId 消息ID
     * @param cardList 卡片列表集合
     */
    fun findCardByMsgId(msgId: String, cardList: List<BaseCardData>? = null): BaseCardData? {
        // This returns the first match in list order, unlike findIndexOfCard, which prefers the
        // last.
        return (cardList ?: vm.cardList).find { card -> card.payloadParams[PayloadParamType.MESSAGE_ID.type] == msgId }
    }

    /**
     * “从该卡片开始”回溯对话
     * @param msgId 要回溯的卡片消息id
     * @param cardList 卡片列表
     */
    fun findCardBeginMsgId(msgId: String, cardList: List<BaseCardData>? = null): List<BaseCardData>? {
        val list = cardList ?: vm.cardList
        // 第一条包含msgId的卡片
        val firstCard = list.withIndex().find { it.value.payloadParams[PayloadParamType.MESSAGE_ID.type] == msgId }
        return firstCard?.let {
            // The returned subList is a view backed by the source list, running from the first
            // matching card to the end.
            list.subList(it.index, list.size)
        }
    }

    /**
     * 获取指定消息ID的所有卡片
     * @param msgId 消息ID
     * @param cardList 卡片列表集合
     */
    fun findAllCardsByMsgId(msgId: String, cardList: List<BaseCardData>? = null): List<BaseCardData> {
        val list = mutableListOf<BaseCardData>()
        for (card in (cardList ?: vm.cardList)) {
            // A card without a message ID entry yields null here, so it never equals the non-null
            // msgId.
            if (card.payloadParams[PayloadParamType.MESSAGE_ID.type] == msgId) {
                list.add(card)
            }
        }
        return list
    }

    /**
     * 返回指定消息ID的卡片位置
     */
    fun findIndexOfCardByMsgId(msgId: String, cardList: List<BaseCardData>? = null): Int {
        var index = 0
        (cardList ?: vm.cardList).forEach { card ->
            if (card.payloadParams[PayloadParamType.MESSAGE_ID.type] == msgId) {
                // This non-local return leaves the whole function from inside the forEach lambda,
                // giving the first matching position.
                return index
            }
            index++
        }
        return -1
    }

    /**
     * 获取指定绝对卡片ID的卡片
     * @param cardId 绝对卡片ID
     * @param cardList 卡片列表集合
     */
    fun findCardByCardId(cardId: Int, cardList: List<BaseCardData>? = null): BaseCardData? {
        return (cardList ?: vm.cardList).find { card -> card.cardId == cardId }
    }

    /**
     * 返回指定绝对卡片ID的卡片位置
     */
    fun findIndexOfCardByCardId(cardId: Int, cardList: List<BaseCardData>? = null): Int {
        var index = 0
        (cardList ?: vm.cardList).forEach { card ->
            if (card.cardId == cardId) {
                // As above, the first position whose cardId matches is returned, and -1 means no
                // match.
                return index
            }
            index++
        }
        return -1
    }

    /**
     * 获取指定绝对卡片ID列表的所有卡片
     * @param cardIdList 卡片ID列表
     * @param cardList 卡片列表集合
     */
    fun findCardsByCardIdList(cardIdList: List<Int>, cardList: List<BaseCardData>? = null): List<BaseCardData> {
        val list = mutableListOf<BaseCardData>()
        for (card in (cardList ?: vm.cardList)) {
            // contains is a linear search on each card. Results follow cardList order, not
            // cardIdList order, and a repeated id in cardIdList does not repeat a card.
            if (cardIdList.contains(card.cardId)) {
                list.add(card)
            }
        }
        return list
    }

    /**
     * 返回指定绝对卡片ID列表的卡片位置列表
     * @param cardIdList 卡片ID列表
     * @param cardList 卡片列表集合
     */
    fun findIndexsByCardIdList(cardIdList: List<Int>, cardList: List<BaseCardData>? = null): List<Int> {
        val list = mutableListOf<Int>()

        val tempList = cardList ?: vm.cardList
        tempList.forEachIndexed {
            index, card ->
                if (cardIdList.contains(card.cardId)) {
                    // Indices are collected in ascending order and refer to the scanned list,
                    // whether that is cardList or the view model's list.
                    list.add(index)
                }
        }
        return list
    }

    /**
     * 返回指定父卡片ID的所有卡片
     */
    fun findCardsByParentGroupId(parentGroupId: String, cardList: List<BaseCardData>? = null): List<BaseCardData> {
        val list = mutableListOf<BaseCardData>()
        (cardList ?: vm._cardList).forEach { card ->
            if (card.parentGroupId == parentGroupId) {
                list.add(card)
            }
        }
        return list
    }
}
