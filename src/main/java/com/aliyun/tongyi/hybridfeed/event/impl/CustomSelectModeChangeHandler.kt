/*
 * Handles a selection checkbox change. Every non-APPEND card in the event's group gets the new
 * select status through a view-model intent. The handler then works out which cards are selected
 * overall. In delete or share mode it re-dispatches that list to the HybridFeedListAdapter as a
 * mode-specific event that keeps the original callback.
 */
package com.aliyun.tongyi.hybridfeed.event.impl

import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.hybridfeed.HybridFeedListAdapter
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.HybridAdapterShowMode
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.hybridfeed.mvi.HybridFeedIntent
import com.aliyun.tongyi.hybridfeed.vh.IViewHolder

class CustomSelectModeChangeHandler : IEndPointEventHandler<RecyclerView.Adapter<IViewHolder>> {

    /**
     * Event payload: the group whose check state changed and its new state.
     */
    data class SelectModelData(val groupId: String,
                               val isChecked: Boolean)

    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.ITEM_SELECT_STATUS_CHANGED)
    }

    /**
     * 选中状态变化时，同步更新同组卡片的选中状态，并通知适配器刷新相关卡片
     */
    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: RecyclerView.Adapter<IViewHolder>
    ): Boolean  {
        // Any other obj type, or null, ends handling at once, but the event still counts as
        // handled.
        val selectedModelData = event.obj as? SelectModelData ?: return true
        val isSelected = selectedModelData.isChecked
        val cardGroupId = selectedModelData.groupId

        val currentPayloadMap = mapOf(
            PayloadParamType.ITEM_SELECT_STATUS.type to if (isSelected) "true" else "false")

        // 1. 更新已经变脏的 CardData
        val relatedCardDataList = cardList.filter {
            // APPEND senders are left out of both the payload update and the refreshed list.
            it.senderType != SenderType.APPEND.type && it.groupId == cardGroupId
        }.map { it.cardId }
        viewModel.sendIntent(HybridFeedIntent.UpdatePayloadForCardDataList(relatedCardDataList, currentPayloadMap))

        // 2. 获取由于变脏导致需要重新刷新的卡片
        val selectedGroupId = if (isSelected) cardGroupId else null
        val unselectedGroupId = if (isSelected) null else cardGroupId
        // Cards already marked "true" stay unless their group is being unchecked, and unmarked
        // cards join only when their group is being checked. For example, with A (G1, true) and B,
        // C (G2, unmarked), checking G2 yields A, B, C and unchecking G1 yields none. The result
        // is the same whether or not the intent above has already rewritten these payloads.
        val needUpdateCardList: List<BaseCardData> = cardList.filter {
            it.senderType != SenderType.APPEND.type && if (it.payloadParams[PayloadParamType.ITEM_SELECT_STATUS.type] != "true") {
                it.groupId == selectedGroupId
            } else {
                it.groupId != unselectedGroupId
            }
        }

        // The addon must be a HybridFeedListAdapter, or this cast throws; show modes other than
        // DELETE and SHARE stop after the payload update.
        val currentAdapter = addon as HybridFeedListAdapter
        val showMode = currentAdapter.getShowMode()
        val customEventType = when(showMode) {
            HybridAdapterShowMode.DELETE -> EventType.DELETE_CONTENT_UPDATE
            HybridAdapterShowMode.SHARE -> EventType.SHARE_CONTENT_UPDATE
            else -> null
        }
        if (customEventType != null) {
            currentAdapter.handleEvent(Event(customEventType, needUpdateCardList, event.callback), position)
        }

        return true
    }

}
