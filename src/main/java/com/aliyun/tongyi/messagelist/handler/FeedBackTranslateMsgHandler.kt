/*
 * Marks the translated sender photo card that belongs to the same exchange as a clicked card, so
 * that it can show translation feedback. When a FEEDBACK_TRANSLATE_MSG event arrives, the handler
 * looks up the user cards related to the card at the given position. It then sends the view model
 * a payload update intent for the first card that maps to SENDER_PHOTO_TRANSLATE_NATIVE.
 */
package com.aliyun.tongyi.messagelist.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.hybridfeed.mvi.HybridFeedIntent
import com.aliyun.tongyi.hybridfeed.util.CardFinder
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.messagelist.IMessageListPresenter

class FeedBackTranslateMsgHandler : IEndPointEventHandler<IMessageListPresenter> {
    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.FEEDBACK_TRANSLATE_MSG)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        // The card at position must exist in cardList, or indexing throws; firstOrNull means that
        // when several related cards map to the photo translate type, only the first in the
        // finder's order gets updated.
        val targetCard = CardFinder.findAllRelatedUserCardList(cardList[position]).firstOrNull {
            CardTypeMapper.map(it) == CardType.SENDER_PHOTO_TRANSLATE_NATIVE
        }
        // The flag is sent as the string "true" rather than a Boolean, because the payload map is
        // string-keyed and its values here are strings; with no matching card, no intent is sent
        // at all.
        targetCard?.let {
            viewModel.sendIntent(
                HybridFeedIntent.UpdatePayloadForCardData(
                    targetCard.cardId,
                    mapOf(
                        PayloadParamType.MSG_FEEDBACK_TRANSLATE.type to "true"
                    )
                )
            )
        }

        // Returns true even when no related photo translate card was found.
        return true
    }
}
