/*
 * Works in two passes over the same list, which is mutated in place and returned. The first pass
 * collects the finished group ids before anything is removed, so the position of the flagged card
 * within its group does not matter.
 */
package com.aliyun.tongyi.hybridfeed.transform.interceptor

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.transform.PostTransformInterceptor
import com.aliyun.tongyi.hybridfeed.util.statusOrEmpty

/**
 * 移除[PayloadParamType.MSG_TOTAL_STATUS] == finished 的消息组中仍处于 generating 状态的 BOT 卡片
 */
class RemoveCardsWhenNotInMsgFinishedInterceptor : PostTransformInterceptor {
    override fun transform(
        hybridFeedViewModel: HybridFeedViewModel,
        mutableCards: MutableList<BaseCardData>
    ): List<BaseCardData> {
        // One flagged card is enough to mark its whole group. For example, a group with one
        // finished card and one generating BOT card loses only the generating card.
        val finishedMsgGroups = mutableCards.filter {
            it.payloadParams[PayloadParamType.MSG_TOTAL_STATUS.type] == "finished"
        }.map { it.groupId }.toSet()

        mutableCards.removeIf {
            it.senderType == SenderType.BOT.type &&
                    (finishedMsgGroups.contains(it.groupId)) &&
                    // 非最终状态的中间状态的卡片
                    it.lastOrNullContent().statusOrEmpty() == "generating"
        }

        return mutableCards
    }

}
