/*
 * Removes, in place, each card whose CAN_SHOW ext param is the string "false" and each card whose
 * content type is APPEND_SSE_FAILED.
 */
package com.aliyun.tongyi.hybridfeed.transform.interceptor

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.ExtParamType
import com.aliyun.tongyi.hybridfeed.transform.PostTransformInterceptor

class FilterCanShowInterceptor : PostTransformInterceptor {
    override fun transform(
        hybridFeedViewModel: HybridFeedViewModel,
        mutableCards: MutableList<BaseCardData>
    ): List<BaseCardData> {
        // Only the exact string "false" hides a card; a missing CAN_SHOW entry or any other value
        // keeps it.
        mutableCards.removeAll { card ->
            (card.extParams[ExtParamType.CAN_SHOW.type] == "false"
                    || card.contentType == ContentType.APPEND_SSE_FAILED.type)
        }
        return mutableCards
    }
}
