/*
 * Opens the native AI retouch image editor when a card raises its single image-edit event. The
 * handler copies the four fields of the typed payload straight into the activity launch.
 */
package com.aliyun.tongyi.messagelist.handler

import com.aliyun.tongyi.airetouch.AIRetouchImageEditActivity
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.NativeRouteAiRetouchImageEditEvent
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.messagelist.IMessageListPresenter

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
        // The safe cast turns a missing payload, or one of any other type, into null. That case
        // returns false and reports the event as not handled.
        val imageEditEvent = event.obj as? NativeRouteAiRetouchImageEditEvent
        if (imageEditEvent == null) return false
        // Passes imageUrl, resolution, referTaskId and referResourceId through in that order,
        // without checking them.
        AIRetouchImageEditActivity.launch(addon.obtainContext(), imageEditEvent.imageUrl, imageEditEvent.resolution, imageEditEvent.referTaskId, imageEditEvent.referResourceId)
        return true
    }
}
