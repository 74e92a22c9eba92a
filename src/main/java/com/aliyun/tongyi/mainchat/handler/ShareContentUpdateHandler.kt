/*
 * Recomputes the share selection when a share-content-update event arrives, updating the share
 * popup title and passing the chosen cards to the presenter.
 */
package com.aliyun.tongyi.mainchat.handler

import com.aliyun.tongyi.R
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.utils.ContextUtil
import com.aliyun.tongyi.mainchat.IMessageListPresenter

class ShareContentUpdateHandler: IEndPointEventHandler<IMessageListPresenter> {

    companion object {
        private val TAG = ShareContentUpdateHandler::class.java.simpleName
    }

    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.SHARE_CONTENT_UPDATE)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        // Only cards that are not of the APPEND sender type and whose select flag is "true" decide
        // which messages are selected.
        val selectedCardList = cardList.filter {
            it.senderType != SenderType.APPEND.type && it.payloadParams[PayloadParamType.ITEM_SELECT_STATUS.type] == "true"
        }

        // Collecting into a set keeps one entry per message. A selected card with no message id
        // adds null to the set.
        val selectedMessageIds: Set<String?> = selectedCardList.map { it.payloadParams[PayloadParamType.MESSAGE_ID.type] as String? }.toSet()
        // The result contains every card whose message id is in the set, including APPEND cards
        // that were excluded from the selection step. For example, a selected message card and its
        // APPEND card that share one id both end up in the result.
        val result = cardList.filter { selectedMessageIds.contains(it.payloadParams[PayloadParamType.MESSAGE_ID.type]) }
        // The title counts distinct message ids, not cards. For example, three selected cards
        // spread over two ids show 2.
        addon.sharePopup?.updateTitle(
            String.format(
                ContextUtil.getString(R.string.has_select_some_msg_chat), selectedMessageIds.size
            )
        )
        addon.updateShareList(result)
        return true
    }

}
