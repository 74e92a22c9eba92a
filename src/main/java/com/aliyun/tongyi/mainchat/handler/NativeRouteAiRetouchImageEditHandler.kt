/*
 * Opens the AI retouch image editor for one event type. It passes on the image URL, resolution,
 * and the referred task and resource ids carried by a NativeRouteAiRetouchImageEditEvent payload.
 */
package com.aliyun.tongyi.mainchat.handler

import com.aliyun.tongyi.airetouch.AIRetouchImageEditActivity
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.NativeRouteAiRetouchImageEditEvent
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.mainchat.IMessageListPresenter

class NativeRouteAiRetouchImageEditHandler : IEndPointEventHandler<IMessageListPresenter> {

    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.NATIVE_ROUTE_AI_RETOUCH_IMAGE_EDIT)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        val eventObj = event.obj
        // Unlike the podcast handlers, a payload of the wrong type returns false, so the event is
        // reported as not handled.
        if (eventObj !is NativeRouteAiRetouchImageEditEvent) {
            return false
        }
        AIRetouchImageEditActivity.launch(
            addon.obtainContext(),
            eventObj.imageUrl,
            eventObj.resolution,
            eventObj.referTaskId,
            eventObj.referResourceId,
        )
        // True only once the editor has been launched.
        return true
    }
}
