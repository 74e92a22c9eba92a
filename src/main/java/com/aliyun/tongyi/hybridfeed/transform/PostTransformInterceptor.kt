/*
 * Contract for one post-processing step: it gets the view model and the mutable card list, returns
 * the list for the next step, and may throw.
 */
package com.aliyun.tongyi.hybridfeed.transform

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData

/**
 * 后置处理
 */
interface PostTransformInterceptor {
    @Throws(Exception::class)
    fun transform(hybridFeedViewModel: HybridFeedViewModel, mutableCards: MutableList<BaseCardData>): List<BaseCardData>
}
