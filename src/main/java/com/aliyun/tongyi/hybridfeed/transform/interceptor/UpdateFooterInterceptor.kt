/*
 * Cleans up the appended cards in a feed's card list after each transform and keeps at most one
 * answer-footer card after the latest visible reply. transform runs five steps in a fixed order on
 * the same mutable list, and each step finds its targets by the positions the earlier steps left
 * behind. The footer step also reads the view model's multiAnswerSelectedMap. When a parent group
 * holds several bot answers, it uses that map to set the regenerate-arrow flags, the feedback
 * status and the message id on the footer.
 */
package com.aliyun.tongyi.hybridfeed.transform.interceptor

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.card.NativeMultiTextCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.ExtParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.MsgStatusType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.transform.PostTransformInterceptor
import com.aliyun.tongyi.hybridfeed.util.deepCopy
import com.aliyun.tongyi.hybridfeed.util.mutableMapDeepCopy
import com.aliyun.tongyi.hybridfeed.util.toConcurrentHashMap
import com.aliyun.tongyi.kit.utils.TLogger
import java.util.UUID

class UpdateFooterInterceptor: PostTransformInterceptor {

    override fun transform(
        hybridFeedViewModel: HybridFeedViewModel,
        mutableCards: MutableList<BaseCardData>
    ): List<BaseCardData> {
        // Deep-think intents are pruned before the footer is placed, so the footer's insertion
        // index is computed on the already-shortened list.
        removeDeepThinkIntentionIfNeed(mutableCards)
        updateFeedbackIfNeed(mutableCards, hybridFeedViewModel)
        removePreviousSuggestQuestionIfNeed(mutableCards)
        removeAppendCardBeforeNewTopic(mutableCards)
        removePreviousNewTopicCard(mutableCards)
        return mutableCards
    }

    private fun removeDeepThinkIntentionIfNeed(mutableCards: MutableList<BaseCardData>) {
        // 未输入追问，深度思考意图保留
        val index = mutableCards.indexOfLast { it.senderType != SenderType.APPEND.type }.takeIf { it >= 0 } ?: return
        mutableCards.removeAll(
            mutableCards.withIndex()
                .filter { it.value.contentType == ContentType.DEEP_THINK_INTENTION.type && it.index < index }
                .map { it.value }
        )
    }

    private fun updateFeedbackIfNeed(mutableCards: MutableList<BaseCardData>, hybridFeedViewModel: HybridFeedViewModel) {
        TLogger.debug("PostTransformer","updateFeedbackIfNeed enter ")

        // remove all
        mutableCards.removeAll { it.contentType == ContentType.APPEND_ANSWER_FOOTER.type }

        // add last footer card if need
        val lastReplyIndexedValue = mutableCards
            .withIndex()
            .filter { it.value.payloadParams[PayloadParamType.IS_HIDE.type] != "true" }
            .findLast { it.value.senderType != SenderType.APPEND.type }
        val lastReplyCard = lastReplyIndexedValue?.value
            ?.let {
                // For a multi-text card, the checks below read its selected variant, not the
                // wrapper.
                if (it is NativeMultiTextCardData) it.selectedCardData() else it
            }

        // Each empty branch means no footer. A footer is added only for a non-history,
        // non-exception bot reply that has SHOW_ANSWER_FOOTER set to "true".
        if (lastReplyIndexedValue == null || lastReplyCard == null) {
            // do nothing
        } else if (lastReplyCard.extParams[ExtParamType.IS_HISTORY_MSG.type] == "true") {
        } else if (lastReplyCard.contentType == ContentType.APPEND_EXCEPTION.type) {
        } else if (lastReplyCard.senderType != SenderType.BOT.type) {
        } else if (lastReplyCard.payloadParams[PayloadParamType.SHOW_ANSWER_FOOTER.type] != "true") {
        } else if (
            lastReplyCard.payloadParams[PayloadParamType.MSG_TOTAL_STATUS.type].let {
                // A missing status also fails this check, so only a FINISHED or INTERRUPTED final
                // status gets a footer.
                it != MsgStatusType.FINISHED.status && it != MsgStatusType.INTERRUPTED.status
            }
        ) {
            // 非全量最终回包直接取消
        }
        else {
            val footer = BaseCardData(
                SenderType.APPEND.type,
                ContentType.APPEND_ANSWER_FOOTER.type,
                RenderType.NATIVE.type,
                UUID.randomUUID().toString(),
                lastReplyCard.extParams.deepCopy().toMutableMap().also {
                    it[ExtParamType.DISMISS_WHEN_IN_SELECT_MODE.type] = "true" },
                lastReplyCard.payloadParams.deepCopy().toConcurrentHashMap().also {
                    // IS_HIDE is forced to "false" so the hidden filter above does not skip the
                    // footer's own copied params.
                    it[PayloadParamType.IS_HIDE.type] = "false" }
            ).apply {
                parentGroupId = lastReplyCard.parentGroupId
            }
            // The list is not modified between the search and this call, so index + 1 puts the
            // footer directly after the reply.
            mutableCards.add(lastReplyIndexedValue.index + 1, footer)

            TLogger.debug("PostTransformer","updateFeedbackIfNeed add feedback card")
        }

        // update after action info and multi-reply info
        mutableCards.forEach {
            if (it.contentType != ContentType.APPEND_ANSWER_FOOTER.type) return@forEach
            // This collects every card sharing the footer's parentGroupId, and the distinct bot
            // groupIds among them are the alternative answers.
            val allReplyCard = mutableCards.filter { r -> r.parentGroupId == it.parentGroupId }
            val allBotReplyGroupIds = allReplyCard.filter { r -> r.senderType == SenderType.BOT.type }.map { r -> r.groupId }.distinct()

            // With one or zero bot answers, the regenerate, feedback and message-id params keep
            // whatever the footer already carries.
            if (allBotReplyGroupIds.size <= 1) return@forEach

            // 处理FeedBack重新生成
            val curGroupId = hybridFeedViewModel.multiAnswerSelectedMap[it.parentGroupId]
            // If the view model has no selection or an unknown one, the newest answer counts as
            // selected. For example, with groups [g1, g2, g3], selecting g2 gives index 1, so both
            // left and right are "true"; with no match the index is 2, so left is "true" and right
            // is "false".
            val curReplyIndex = allBotReplyGroupIds.indexOf(curGroupId).takeIf { index -> index >= 0} ?: allBotReplyGroupIds.lastIndex
            it.payloadParams[PayloadParamType.REGENERATE_CAN_LEFT.type] = (allBotReplyGroupIds.size > 1 && curReplyIndex > 0).toString()
            it.payloadParams[PayloadParamType.REGENERATE_CAN_RIGHT.type] = (allBotReplyGroupIds.size > 1 && curReplyIndex < allBotReplyGroupIds.lastIndex).toString()

            // The feedback status comes from the last bot card of the selected group, while the
            // message id on the next statement comes from the first card of any sender in that
            // group.
            mutableCards
                .filter { r -> r.senderType == SenderType.BOT.type } // 最后一个
                .findLast { r -> r.groupId == allBotReplyGroupIds[curReplyIndex] }
                ?.let { gr ->
                    val feedbackPayloadKey = PayloadParamType.MSG_FEEDBACK_STATUS.type
                    it.payloadParams[feedbackPayloadKey] =  gr.payloadParams[feedbackPayloadKey]
                }


            // 替换为 messageId
            it.payloadParams[PayloadParamType.MESSAGE_ID.type] = mutableCards.find {card -> card.groupId == allBotReplyGroupIds[curReplyIndex] }?.payloadParams?.get(PayloadParamType.MESSAGE_ID.type)
        }
    }

    private fun removePreviousSuggestQuestionIfNeed(mutableCards: MutableList<BaseCardData>) {
        // 未输入追问，历史追问问题保留（只保留最新一组）
        val index = mutableCards.indexOfLast { it.senderType != SenderType.APPEND.type }.takeIf { it >= 0 } ?: Int.MAX_VALUE
        mutableCards.removeAll(
            mutableCards.withIndex()
                .filter { it.value.contentType == ContentType.APPEND_QUESTION.type && it.index < index }
                .map { it.value }
        )
    }

    private fun removeAppendCardBeforeNewTopic(mutableCards: MutableList<BaseCardData>) {
        // An empty list has nothing to check.
        val lastCard = mutableCards.lastOrNull() ?: return
        // When the newest card is a new-topic card, footer, question and question-loading cards
        // are removed from the whole list, not only from the part before that card.
        if (lastCard.contentType == ContentType.APPEND_NEW_TOPIC.type) {
            // remove before card
            mutableCards.removeAll { listOf(ContentType.APPEND_ANSWER_FOOTER.type, ContentType.APPEND_QUESTION.type, ContentType.APPEND_QUESTION_LOADING.type).contains(it.contentType) }
        }
    }

    private fun removePreviousNewTopicCard(mutableCards: MutableList<BaseCardData>) {
        mutableCards.removeAll(
            mutableCards.withIndex()
                .filter { it.value.contentType == ContentType.APPEND_NEW_TOPIC.type && it.index < mutableCards.lastIndex }
                .map { it.value }
        )
    }

    /**
     * This rebuilds the suggestion-loading placeholder. Stale loading cards are removed, and a new
     * one is added only when no question card exists yet.
     */
    private fun updateSuggestionLoading(mutableCards: MutableList<BaseCardData>, hybridFeedViewModel: HybridFeedViewModel) {
        mutableCards.removeAll { it.contentType == ContentType.APPEND_QUESTION_LOADING.type }

        val existedQuestion = mutableCards.findLast { it.contentType == ContentType.APPEND_QUESTION.type }
        if (existedQuestion != null) return

        // add suggestion loading card if need
        val lastReplyCardIndexedValue = mutableCards
            .withIndex()
            .findLast { it.value.senderType != SenderType.APPEND.type }

        // As with the footer, each empty branch means no loading card.
        if (lastReplyCardIndexedValue == null) {
            // do nothing
        } else if (lastReplyCardIndexedValue.value.extParams[ExtParamType.IS_HISTORY_MSG.type] == "true") {
        } else if (lastReplyCardIndexedValue.value.contentType == ContentType.APPEND_EXCEPTION.type) {
        } else if (lastReplyCardIndexedValue.value.payloadParams[PayloadParamType.MESSAGE_ID.type] != hybridFeedViewModel.lastAnswerMessageId) {
        } else if (lastReplyCardIndexedValue.value.senderType != SenderType.BOT.type) {
        } else if (lastReplyCardIndexedValue.value.payloadParams[PayloadParamType.SHOW_ANSWER_SUGGESTION.type] != "true") {
        } else if (lastReplyCardIndexedValue.value.payloadParams[PayloadParamType.MSG_TOTAL_STATUS.type] != MsgStatusType.FINISHED.status) {
        } else {
            val loading = BaseCardData(
                SenderType.APPEND.type,
                ContentType.APPEND_QUESTION_LOADING.type,
                RenderType.NATIVE.type,
                UUID.randomUUID().toString(),
                mapOf(
                    ExtParamType.IS_STATIC.type to "true",
                    ExtParamType.INCREMENTAL.type to "false",
                    ExtParamType.DISMISS_WHEN_IN_SELECT_MODE.type to "true"
                ),
                lastReplyCardIndexedValue.value.payloadParams.mutableMapDeepCopy().toConcurrentHashMap(),
            )
            val tailedFooter = mutableCards.getOrNull(lastReplyCardIndexedValue.index + 1)
            // If a footer directly follows the reply, the loading card goes after it. For example,
            // with the reply at 4 and a footer at 5, the loading card lands at 6; with no footer
            // there, it lands at 5.
            val index = if (tailedFooter?.contentType == ContentType.APPEND_ANSWER_FOOTER.type) lastReplyCardIndexedValue.index + 2 else lastReplyCardIndexedValue.index + 1
            mutableCards.add(index, loading)
        }
    }
}
