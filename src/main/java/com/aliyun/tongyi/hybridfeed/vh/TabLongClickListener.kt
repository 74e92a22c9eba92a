/*
 * On a tab long press, packs the touch event, the view, the pressed tab's id and every tab's
 * stored action into a SHOW_POP_MENU event and passes it to the view holder's event handler.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.view.MotionEvent
import android.view.View
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicReference

class TabLongClickListener(
    private val tabIds: List<String>,
    private val tabItems: List<NativeAiWriteMultiResultsVH.TabItem>,
    private val vh: NativeAiWriteMultiResultsVH,
    private val cardData: BaseCardData
) : NativeAiWriteMultiResultsVH.DynamicFragmentAdapter.ItemLongClickListener {
    override fun onItemLongClick(view: View, motionEvent: AtomicReference<MotionEvent>, position: Int) {
        // Tab id -> stored tab action, empty when none is stored
        val feedbacks = tabIds.associateWithTo(LinkedHashMap()) {
            cardData.payloadParams[PayloadParamType.AI_WRITE_MULTI_RESULT_TAB_ACTION_PREFIX.type + "_" + it] ?: ""
        }
        val data = mapOf<String, Any>(
            "motionEvent" to motionEvent.get(),
            "view" to view,
            "aiWriteMultiResultTabId" to tabItems[position].id,
            "aiWriteMultiResultFeedbacks" to feedbacks
        )
        val event = Event(EventType.SHOW_POP_MENU, data)
        // The holder's bindingAdapterPosition is read at press time and sent with the event.
        vh.eventHandler.handleEvent(event, vh.bindingAdapterPosition)
    }
}
