/*
 * Handles the deep-think intention event in two steps. It sends the event's config value to
 * `GeneralConfig` under the key `deepthink.intention`. Then it removes the tapped card through a
 * `HybridFeedIntent` sent to the view model. The save request and the card removal do not depend
 * on each other.
 */
package com.aliyun.tongyi.messagelist.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.entity.ConfigValueDeepThink
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.hybridfeed.mvi.HybridFeedIntent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.messagelist.IMessageListPresenter
import com.aliyun.tongyi.setting.helper.GeneralConfig

class IntentionRequireDeepThink : IEndPointEventHandler<IMessageListPresenter> {
    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.INTENTION_REQUIRE_DEEP_THINK)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        // A payload of the wrong type falls back to an empty string, and that empty string is
        // still passed to the save request below.
        val parmas = event.obj as? ConfigValueDeepThink ?: ""
        TLogger.debug("IntentionRequireDeepThink", "params $parmas")
        // `position` must index into `cardList`, or this throws `IndexOutOfBoundsException` before
        // anything is saved.
        val cardData = cardList[position]
        // The callback ignores `success`, so a failed save neither blocks nor undoes the card
        // deletion below.
        GeneralConfig.reqSaveVoiceChatSwitchStatusConfig("deepthink.intention", parmas) {success ->

        }
        //删除DeepThinkIntention
        cardList.find { it.contentType == ContentType.DEEP_THINK_INTENTION.type }?.let {
            // The `find` only gates the deletion: it runs if any card in the list has the
            // deep-think-intention content type. The card removed is always the one at `position`,
            // not the card the `find` matched.
            viewModel.sendIntent(
                HybridFeedIntent.DeleteSelectedCardList(
                    deletedCardIds = listOf(cardData.cardId)))
        }
        return true
    }
}
