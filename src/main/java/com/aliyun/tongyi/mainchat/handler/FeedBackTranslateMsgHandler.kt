/*
 * Records translation feedback on the user's photo translate card. Starting from the AI reply at
 * position, it finds the first related user card that maps to the sender photo translate native
 * type. It then asks the view model to set that card's feedback-translate payload flag to "true".
 * When no such card exists, nothing is sent, and the method returns true either way.
 */
package com.aliyun.tongyi.mainchat.handler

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
import com.aliyun.tongyi.mainchat.IMessageListPresenter

class FeedBackTranslateMsgHandler : IEndPointEventHandler<IMessageListPresenter> {
    override fun canHandleEvents(): List<EventType> {
        return listOf(
            EventType.FEEDBACK_TRANSLATE_MSG,
        )
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        // Direct indexing requires position to be a valid index into cardList.
        var aiCard = cardList[position]
        var senderPhotoTranslateNativeCard = CardFinder.findAllRelatedUserCardList(aiCard).firstOrNull {
            CardTypeMapper.map(it) == CardType.SENDER_PHOTO_TRANSLATE_NATIVE
        }
        senderPhotoTranslateNativeCard?.let {
            // The update goes through a view model intent keyed by cardId rather than writing the
            // card's payload map directly.
            viewModel.sendIntent(HybridFeedIntent.UpdatePayloadForCardData(
                it.cardId, mapOf(
                    PayloadParamType.MSG_FEEDBACK_TRANSLATE.type to "true"
            )))
        }
        return true
    }
}
