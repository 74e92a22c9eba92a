/*
 * Switches the feed to manual scrolling when the newest user card comes after the newest bot card,
 * and returns the card list untouched.
 */
package com.aliyun.tongyi.hybridfeed.transform.interceptor

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.mvi.HybridFeedIntent
import com.aliyun.tongyi.hybridfeed.mvi.HybridFeedScrollState
import com.aliyun.tongyi.hybridfeed.transform.PostTransformInterceptor

/**
 * 最后一张用户卡片排在最后一张Bot卡片之后时，切换为手动滚动
 */
class ResetAutoScrollStateInterceptor : PostTransformInterceptor {
    override fun transform(
        hybridFeedViewModel: HybridFeedViewModel,
        mutableCards: MutableList<BaseCardData>
    ): MutableList<BaseCardData> {
        val indexOfLastUser = mutableCards.indexOfLast { it.senderType == SenderType.USER.type }
        val indexOfLastBot = mutableCards.indexOfLast { it.senderType == SenderType.BOT.type }
        // indexOfLast gives -1 when nothing matches, so user cards with no bot card also trigger
        // the switch, while an empty list or one without user cards does not.
        if (indexOfLastUser > indexOfLastBot) {
            // The intent is sent on every pass where this holds, not only the first time.
            hybridFeedViewModel.sendIntent(
                HybridFeedIntent.ChangeAutoScroll(
                    HybridFeedScrollState.MANUAL_SCROLL
                )
            )
        }
        return mutableCards
    }
}
