/*
 * Drops any card that CardTypeMapper maps to web search when the card right after it maps to
 * native think text, editing the list in place and returning it.
 */
package com.aliyun.tongyi.hybridfeed.transform.interceptor

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.transform.PostTransformInterceptor
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper

/**
 * 移除紧挨在深度思考卡片之前的联网搜索卡片
 */
class RemoveWebSearchIfDeepThinkInterceptor : PostTransformInterceptor {

    override fun transform(
        hybridFeedViewModel: HybridFeedViewModel,
        mutableCards: MutableList<BaseCardData>
    ): MutableList<BaseCardData> {
        // Matches are collected first and removed afterwards, so each pair is judged on the
        // original order; in [search, search, think] only the second search card goes.
        val needRemoveList = mutableCards.withIndex()
            .filter {
            // The last card has no next card, so it is never removed, and this check keeps index +
            // 1 in range.
            if (it.index < mutableCards.size - 1) {
                return@filter CardTypeMapper.map(it.value) == CardType.WEB_SEARCH &&
                        CardTypeMapper.map(mutableCards[it.index + 1]) == CardType.THINK_TEXT_NATIVE
            }
            return@filter false
        }.map { it.value }

        mutableCards.removeAll(needRemoveList)

        return mutableCards
    }
}
