/*
 * Links child cards to their parent's group after a transform pass. Each card that has a parent
 * message id in its payload but no parentGroupId yet gets the groupId of the matching card from
 * the same list. The list is changed in place and returned.
 */
package com.aliyun.tongyi.hybridfeed.transform.interceptor

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.transform.PostTransformInterceptor
import com.aliyun.tongyi.hybridfeed.util.CardFinder

/**
 * 用于更新子消息的 parentGroupId
 */
class UpdateParentGroupIdInterceptor : PostTransformInterceptor {
    override fun transform(
        hybridFeedViewModel: HybridFeedViewModel,
        mutableCards: MutableList<BaseCardData>
    ): MutableList<BaseCardData> {
        // The filter builds a separate list before any card is changed. It also ensures the parent
        // id is non-null for the !! below.
        mutableCards
            .filter { it.parentGroupId == null && it.payloadParams[PayloadParamType.PARENT_MESSAGE_ID.type] != null }
            .forEach { card ->
                val parentCard = CardFinder.findCardByMsgId(
                    card.payloadParams[PayloadParamType.PARENT_MESSAGE_ID.type]!!,
                    mutableCards
                )
                // If no parent card is found, parentGroupId stays null, so the card still matches
                // the filter the next time transform runs.
                card.parentGroupId = parentCard?.groupId
            }
        return mutableCards
    }
}
