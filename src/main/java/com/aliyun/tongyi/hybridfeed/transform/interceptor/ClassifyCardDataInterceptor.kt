/*
 * Returns the same list it receives, with no card added, removed or changed, so running it at any
 * point in the chain has no effect.
 */
package com.aliyun.tongyi.hybridfeed.transform.interceptor

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.transform.PostTransformInterceptor

class ClassifyCardDataInterceptor : PostTransformInterceptor {
    override fun transform(
        hybridFeedViewModel: HybridFeedViewModel,
        mutableCards: MutableList<BaseCardData>
    ): List<BaseCardData> {
        return mutableCards
    }

}
