/*
 * Shows a full-screen preview of an image when the feed raises NATIVE_PREVIEW_IMAGE. handleEvent
 * takes the image reference as a String from event.obj and launches PicPreviewActivity with the
 * presenter's context. It always returns true.
 */
package com.aliyun.tongyi.mainchat.handler

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.mainchat.IMessageListPresenter
import com.aliyun.tongyi.widget.imageview.PicPreviewActivity

class NativePreviewImageHandler : IEndPointEventHandler<IMessageListPresenter> {
    companion object {
        private var surgeonFlag: ISurgeon? = null
    }

    override fun canHandleEvents(): List<EventType> {
        if (InstrumentAPI.support(surgeonFlag, "-529786666")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "-529786666",
                arrayOf<Any>(this)
            ) as List<EventType>
        }
        return listOf(EventType.NATIVE_PREVIEW_IMAGE)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "2129474469")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "2129474469",
                arrayOf<Any>(this, cardList, position, event, viewModel, addon)
            ) as Boolean
        }
        // Precondition: event.obj must be a non-null String, or the cast throws before the
        // activity launches. The completion callback ignores both of its values, so nothing is
        // done after the preview finishes.
        PicPreviewActivity.launch(addon.obtainContext(), event.obj as String, true) { aBoolean, s -> }
        return true
    }
}
