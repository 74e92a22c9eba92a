/*
 * Copies every card into a new list, leaving the input list untouched. The one exception is a BOT
 * deep-research clarification card whose next card exists and is not an APPEND sender; that card
 * is dropped. For example, [clarification, APPEND] keeps both cards, while [clarification, X] with
 * X not APPEND keeps only X.
 */
package com.aliyun.tongyi.hybridfeed.transform.interceptor

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardCodeType
import com.aliyun.tongyi.hybridfeed.bean.enums.ExtParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.transform.PostTransformInterceptor

class RemoveDeepResearchClarificationInterceptor : PostTransformInterceptor {
    override fun transform(
        hybridFeedViewModel: HybridFeedViewModel,
        mutableCards: MutableList<BaseCardData>
    ): List<BaseCardData> {
        // 深度研究的澄清卡片后面紧跟非APPEND卡片时，移除该澄清卡片
        val newCards = ArrayList<BaseCardData>()

        mutableCards.forEachIndexed { index, cardData ->
            // 这里的 senderType 为 BOT 在 index + 1 为非 APPEND 时移除
            if (cardData.senderType == "BOT" && cardData.extParams[ExtParamType.CARD_CODE.type] == CardCodeType.DEEP_RESEARCH_CLARIFICATION.type) {
                // getOrNull returns null past the last index, so a clarification card at the end
                // of the list has no successor and is kept.
                val nextCard = mutableCards.getOrNull(index + 1)
                if (nextCard == null) { // 为空时保留
                    newCards.add(cardData)
                } else if (nextCard.senderType != SenderType.APPEND.type) { // 下一个卡片不为APPEND，则移除
                } else {
                    // 下一个卡片为APPEND时保留
                    newCards.add(cardData)
                }
            } else {
                newCards.add(cardData)
            }
        }
        return newCards
    }
}
