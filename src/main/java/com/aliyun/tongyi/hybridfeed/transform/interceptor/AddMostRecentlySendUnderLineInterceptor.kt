/*
 * Marks which sender text card (normal, smart-write or AI-video) is the newest, writing the
 * tail-user-card payload flag as a string.
 */
package com.aliyun.tongyi.hybridfeed.transform.interceptor

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.transform.PostTransformInterceptor
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper

class AddMostRecentlySendUnderLineInterceptor : PostTransformInterceptor {
    override fun transform(
        hybridFeedViewModel: HybridFeedViewModel,
        mutableCards: MutableList<BaseCardData>
    ): MutableList<BaseCardData> {
        // 获取最近两个发送方文本卡片
        val lastCards = mutableCards.filter {
            // The filter keeps list order, so takeLast(2) yields the second-newest and then the
            // newest matching card.
            CardTypeMapper.map(it) == CardType.SENDER_NORMAL_TEXT_NATIVE
                    || CardTypeMapper.map(it) == CardType.SENDER_SMART_WRITE_TEXT_NATIVE
                    || CardTypeMapper.map(it) == CardType.SENDER_AI_VIDEO_TEXT_NATIVE
        }.takeLast(2)

        // The second-newest is set to "false" because it may still carry "true" from an earlier
        // run; older cards are not rewritten, and with no match nothing changes.
        if (lastCards.size == 2) {
            // 更新两个卡片的属性
            lastCards[0].payloadParams[PayloadParamType.IS_TAIL_USER_CARD.type] = "false"

            lastCards[1].payloadParams[PayloadParamType.IS_TAIL_USER_CARD.type] = "true"
        } else if (lastCards.size == 1) {
            // 只有一个卡片
            lastCards[0].payloadParams[PayloadParamType.IS_TAIL_USER_CARD.type] = "true"
        }

        return mutableCards
    }
}
