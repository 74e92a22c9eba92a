/*
 * Keeps only the final new-session card in the list, removing every earlier one in place and
 * returning the same list.
 */
package com.aliyun.tongyi.hybridfeed.transform.interceptor

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.transform.PostTransformInterceptor

/**
 * 只保留排在列表最后的NEW_SESSION卡片
 */
class RemoveNewSessionCardIfNeededInterceptor : PostTransformInterceptor {

    override fun transform(
        hybridFeedViewModel: HybridFeedViewModel,
        mutableCards: MutableList<BaseCardData>
    ): MutableList<BaseCardData> {
        val newSessionCardList = mutableCards.filter { it.contentType == ContentType.APPEND_NEW_SESSION.type }
        // With three new-session cards, subList(0, 2) removes the first two; with zero or one,
        // nothing changes.
        if (newSessionCardList.size > 1) {
            mutableCards.removeAll(newSessionCardList.subList(0, newSessionCardList.size - 1))
        }
        return mutableCards
    }
}
