/*
 * Turns a payload-update event into a view-model intent that merges the event's string map into
 * the payload of the card at the given position, found by its cardId. The adapter addon is not
 * used.
 */
package com.aliyun.tongyi.hybridfeed.event.impl

import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.hybridfeed.mvi.HybridFeedIntent
import com.aliyun.tongyi.hybridfeed.vh.IViewHolder

class CustomPayloadContentChangeHandler: IEndPointEventHandler<RecyclerView.Adapter<IViewHolder>> {

    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.PAYLOAD_CONTENT_UPDATE)
    }

    /**
     * 将事件携带的 payload 更新到对应的卡片数据
     */
    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: RecyclerView.Adapter<IViewHolder>
    ): Boolean  {
        // Position must be a valid index into cardList, or this throws before any intent is sent.
        val currentCardData = cardList[position]
        val payloadMap = event.obj
        // A null or non-map obj sends no intent, yet the event is still reported as handled.
        if (payloadMap is Map<*, *>) {
            val payload = payloadMap as Map<String, String>
            viewModel.sendIntent(HybridFeedIntent.UpdatePayloadForCardData(currentCardData.cardId, payload))
        }
        return true
    }

}
