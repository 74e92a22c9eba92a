/*
 * Removes loading cards that no longer sit right after the user's latest message. It works on the
 * cards left after filterDeleted and filterGone, finds the last card that is from the bot, failed
 * during SSE or was interrupted, and collects each loading card that is first, not preceded by a
 * user card, or placed before that card. Positions come from the filtered list, but removal is
 * applied to the full list, which is returned.
 */
package com.aliyun.tongyi.hybridfeed.transform.interceptor

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.transform.PostTransformInterceptor
import com.aliyun.tongyi.hybridfeed.util.filterDeleted
import com.aliyun.tongyi.hybridfeed.util.filterGone

/**
 * Bot后面的Loading卡片弄掉
 */
class RemoveLoadingCardIfNeededInterceptor : PostTransformInterceptor {
    override fun transform(
        hybridFeedViewModel: HybridFeedViewModel,
        mutableCards: MutableList<BaseCardData>
    ): MutableList<BaseCardData> {
        val currentValidCards = mutableCards.filterDeleted().filterGone()
        // If no such card exists, the list is returned unchanged, so stray loading cards are kept
        // too.
        val indexedLastBotCard = currentValidCards.withIndex().findLast {
            it.value.senderType == SenderType.BOT.type ||
                    it.value.contentType == ContentType.APPEND_SSE_FAILED.type ||
                    it.value.contentType == ContentType.APPEND_INTERRUPTED.type
        } ?: return mutableCards
        val lastBotIndex = indexedLastBotCard.index
        // Example: [user, bot, user, loading] has its last bot card at 1, and the loading card at
        // 3 follows a user card and lies after it, so it stays; in [user, loading, bot] the
        // loading card at 1 goes, since 1 < 2.
        val needDeleteCards = currentValidCards.withIndex().filter { (index, cardData) ->
            if (cardData.contentType == ContentType.APPEND_LOADING.type) {
                if (index == 0) {
                    return@filter true
                }
                // Index 0 has already returned, so index - 1 is always in range here.
                if (currentValidCards[index - 1].senderType != SenderType.USER.type) {
                    return@filter true
                }
                if (index < lastBotIndex) {
                    return@filter true
                }
            }
            return@filter false
        }.map { it.value }
        mutableCards.removeAll(needDeleteCards)
        return mutableCards
    }
}
