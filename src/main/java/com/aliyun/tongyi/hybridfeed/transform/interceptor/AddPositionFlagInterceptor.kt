/*
 * Writes head, tail and tail-bot-card flags as strings on each card, based on its position in the
 * final list.
 */
package com.aliyun.tongyi.hybridfeed.transform.interceptor

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.transform.PostTransformInterceptor

class AddPositionFlagInterceptor : PostTransformInterceptor {
    override fun transform(
        hybridFeedViewModel: HybridFeedViewModel,
        mutableCards: MutableList<BaseCardData>
    ): MutableList<BaseCardData> {
        // The last card not sent by an append sender, whatever its sender type; null on an empty
        // list.
        val tailCard = mutableCards.findLast {
            it.senderType != SenderType.APPEND.type
        }
        mutableCards.forEachIndexed { index, it ->
            it.payloadParams[PayloadParamType.IS_HEAD.type] = (0 == index).toString()
            it.payloadParams[PayloadParamType.IS_TAIL.type] = (index == mutableCards.size - 1).toString()
            if (it.senderType == SenderType.BOT.type) {
                // A bot card is the tail bot only if it is that card: in USER, BOT, APPEND the bot
                // gets "true", while in BOT, USER no bot does.
                it.payloadParams[PayloadParamType.IS_TAIL_BOT_CARD.type] = (tailCard == it).toString()
            }

        }

        return mutableCards
    }
}
