/*
 * Applies a native content show or dismiss event to one card: it stores the visibility as a string
 * flag in that card's payload params, then asks the adapter for a partial rebind of that position
 * with a visibility-change payload, so a bound view holder can react without a full rebind.
 */
package com.aliyun.tongyi.hybridfeed.event.impl

import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.hybridfeed.vh.IViewHolder

class CustomContentVisibilityHandler : IEndPointEventHandler<RecyclerView.Adapter<IViewHolder>> {

    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.NATIVE_CONTENT_SHOW, EventType.NATIVE_CONTENT_DISMISS)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: RecyclerView.Adapter<IViewHolder>,
    ): Boolean {
        // Any event other than NATIVE_CONTENT_SHOW, DISMISS included, writes "false", and position
        // must be a valid index into cardList.
        cardList[position].payloadParams[PayloadParamType.CONTENT_VISIBILITY.type] =
            if (event.action == EventType.NATIVE_CONTENT_SHOW) "true" else "false"
        addon.notifyItemChanged(position, PayloadType.CONTENT_NEED_CHANGE_VISIBILITY)
        return true
    }

}
