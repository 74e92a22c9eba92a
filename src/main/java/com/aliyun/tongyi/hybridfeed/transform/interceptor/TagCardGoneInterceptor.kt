/*
 * Sets two visibility flags, as the strings "true" or "false", in each card's payload parameters.
 * IS_GONE follows the view model's show mode and the card's DISMISS_WHEN_IN_SELECT_MODE extra
 * parameter. IS_HIDE is set only for bot cards sharing a parentGroupId with at least one other, so
 * one answer per group shows. Cards are changed in place and the list is returned.
 */
package com.aliyun.tongyi.hybridfeed.transform.interceptor

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.ExtParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.HybridAdapterShowMode
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.transform.PostTransformInterceptor

/**
 * 标记卡片是否gone
 */
class TagCardGoneInterceptor : PostTransformInterceptor {

    override fun transform(
        hybridFeedViewModel: HybridFeedViewModel,
        mutableCards: MutableList<BaseCardData>
    ): MutableList<BaseCardData> {
        // Outside NORMAL mode only cards whose extra parameter equals "true" are gone; any other
        // value or none counts as false. In NORMAL mode every card is reset to not gone.
        if (hybridFeedViewModel.showMode.value != HybridAdapterShowMode.NORMAL) {
            mutableCards.forEach {
                if (it.extParams[ExtParamType.DISMISS_WHEN_IN_SELECT_MODE.type] == "true") {
                    it.payloadParams[PayloadParamType.IS_GONE.type] = "true"
                } else {
                    it.payloadParams[PayloadParamType.IS_GONE.type] = "false"
                }
            }
        } else {
            mutableCards.forEach {
                it.payloadParams[PayloadParamType.IS_GONE.type] = "false"
            }
        }

        val botCards = mutableCards.filter { it.senderType == SenderType.BOT.type }
        val answerCards = botCards.filter { it.parentGroupId != null }
        val parentGroupIdToAnswerCards = answerCards.groupBy { it.parentGroupId }
        // Only groups of two or more answers are handled; a lone answer, or a bot card with a null
        // parentGroupId, keeps whatever IS_HIDE it already had.
        val multiAnswerCards = parentGroupIdToAnswerCards.filter { it.value.size > 1 }

        multiAnswerCards.forEach { entry ->
            val answerCardsOfSameParentGroup = entry.value
            // A selection stored for the parent wins; with none stored, the last answer in list
            // order stays visible, and a stored "none" hides the whole group.
            val selectedGroupId = hybridFeedViewModel.multiAnswerSelectedMap[entry.key] ?: answerCardsOfSameParentGroup.last().groupId
            answerCardsOfSameParentGroup.forEach {
                if (selectedGroupId == "none" || it.groupId != selectedGroupId) {
                    it.payloadParams[PayloadParamType.IS_HIDE.type] = "true"
                } else {
                    it.payloadParams[PayloadParamType.IS_HIDE.type] = "false"
                }
            }
        }

        return mutableCards
    }
}
