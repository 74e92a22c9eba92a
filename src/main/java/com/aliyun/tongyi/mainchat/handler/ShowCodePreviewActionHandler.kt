/*
 * Handles NATIVE_SHOW_CODE_PREVIEW feed events. A CardBodyData payload is stored in the static
 * CardBodyData.TEMPLE_CARD_BODY_DATA before the presenter's showCodePreview is called, so the
 * stored value is already updated when that call runs.
 */
package com.aliyun.tongyi.mainchat.handler

import com.aliyun.midware.mainchat.code.CardBodyData
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.mainchat.IMessageListPresenter

class ShowCodePreviewActionHandler : IEndPointEventHandler<IMessageListPresenter> {

    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.NATIVE_SHOW_CODE_PREVIEW)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        when (event.action) {
            EventType.NATIVE_SHOW_CODE_PREVIEW -> {
                val eventData = event.obj
                // With any other payload, the previously stored value stays in place and the
                // preview is still shown.
                if (eventData is CardBodyData) {
                    CardBodyData.TEMPLE_CARD_BODY_DATA = eventData
                }
                addon.showCodePreview()
            }
            else -> {
                TLogger.error(TAG, "handleEvent: unknown event type")
            }
        }
        // True is returned for every event, including unmatched actions that are only logged.
        return true
    }

    companion object {
        private const val TAG = "ShowPluginCodeActionHandler"
    }

}
