/*
 * Removes cards in place from the caller's card list when any of five predicates matches, then
 * returns that same list. Three predicates match static cards whose last content has one of a few
 * fixed cardCode strings. One matches doc-search cards with style code 4 that are not
 * voice-chat-before-merge cards. One matches cards flagged as deleted in their payload params.
 */
package com.aliyun.tongyi.hybridfeed.transform.interceptor

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.transform.PostTransformInterceptor
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.util.isVoiceChatBeforeMergeCard
import com.aliyun.tongyi.hybridfeed.vh.NativeDocSearchVH
import com.aliyun.tongyi.kit.utils.atLeastFalse

class NormalRemoveInterceptor : PostTransformInterceptor {

    /**
     * The lambdas are built once per interceptor instance and are checked in this order.
     */
    private val predicates = listOf(
        removeDocSearchIfNeed(),
        removeRecordMsgIfNeeded(),
        removeTranslationMsgIfNeeded(),
        removeSmartWriteAINoteIfNeeded(),
        removeDeletedCardIfNeed()
    )

    override fun transform(
        hybridFeedViewModel: HybridFeedViewModel,
        mutableCards: MutableList<BaseCardData>
    ): List<BaseCardData> {
        // any() stops at the first predicate that matches, so a card that matches several
        // predicates is still removed only once.
        mutableCards.removeIf { data ->
            predicates.any { predicate ->
                predicate(data)
            }
        }
        return mutableCards
    }

    private fun removeDocSearchIfNeed(): (BaseCardData) -> Boolean = { data ->
        CardTypeMapper.map(data) == CardType.DOC_SEARCH &&
                NativeDocSearchVH.getStyleCode(data) == 4 &&
                !(data.isVoiceChatBeforeMergeCard())
    }

    /**
     * isStatic is compared with true, so a null isStatic never matches, whatever the cardCode is.
     */
    private fun removeRecordMsgIfNeeded(): (BaseCardData) -> Boolean = { data ->
        data.isStatic == true &&
                data.lastOrNullContent()?.getString("cardCode")
                    ?.let { it == "record_info" || it == "record_save" }.atLeastFalse()
    }

    private fun removeTranslationMsgIfNeeded(): (BaseCardData) -> Boolean = { data ->
        data.isStatic == true &&
                data.lastOrNullContent()?.getString("cardCode")
                    ?.let { it == "translation_info" }.atLeastFalse()
    }

    private fun removeSmartWriteAINoteIfNeeded(): (BaseCardData) -> Boolean = { data ->
        data.isStatic == true &&
                data.lastOrNullContent()?.getString("cardCode")
                    ?.let { it == "smart_writing_info" }.atLeastFalse()
    }

    /**
     * Only the exact string "true" under the deleted key matches; a missing key gives null and the
     * card is kept.
     */
    private fun removeDeletedCardIfNeed(): (BaseCardData) -> Boolean = { data ->
        data.payloadParams[PayloadParamType.IS_DELETED.type] == "true"
    }
}
