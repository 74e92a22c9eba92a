/*
 * Handles left and right switches between regenerated answers by asking the view model to move the
 * selected answer within the multi-answer group, named by the parentGroupId of the card at the
 * event's position.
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

class RegenerateChangeContentHandler : IEndPointEventHandler<RecyclerView.Adapter<IViewHolder>> {

    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.REGENERATE_SHOW_LEFT, EventType.REGENERATE_SHOW_RIGHT)
    }

    /**
     * 在多答案中左右切换时，更新选中的答案
     */
    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: RecyclerView.Adapter<IViewHolder>
    ): Boolean  {
        // Without a parentGroupId nothing is sent, but the event is still reported as handled.
        val parentGroupId = cardList[position].parentGroupId
        if (parentGroupId != null) {
            // The direction flag is true only for REGENERATE_SHOW_LEFT, so REGENERATE_SHOW_RIGHT
            // passes false.
            viewModel.sendIntent(
                HybridFeedIntent.ChangeSelectedAnswerInMutliAnswer(
                parentGroupId,
                event.action == EventType.REGENERATE_SHOW_LEFT)
            )
        }
        return true
    }

}
