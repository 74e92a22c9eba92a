/*
 * Opens the picture preview screen when a message-list card emits a native image-preview event,
 * using the presenter only to supply the launch context.
 */
package com.aliyun.tongyi.messagelist.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.messagelist.IMessageListPresenter
import com.aliyun.tongyi.widget.imageview.PicPreviewActivity

class NativePreviewImageHandler : IEndPointEventHandler<IMessageListPresenter> {
    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.NATIVE_PREVIEW_IMAGE)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        val context = addon.obtainContext()
        // The payload is cast straight to String as the image URL. The flag true and an empty
        // callback go to PicPreviewActivity.launch, so nothing runs when that callback fires.
        val imageUrl = event.obj as String
        PicPreviewActivity.launch(
            context, imageUrl, true
        ) { _, _ -> }
        return true
    }
}
