/*
 * Renders one session row and groups consecutive rows that share a sessionDate into visual blocks.
 * bind fills in the summary, the hour-minute time and the selection icon. It then compares the
 * item's date with its neighbours' dates to choose a background and padding, so a same-date block
 * gets a top border on its first row and a bottom border on its last.
 */
package com.aliyun.tongyi.session.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.utils.TimeUtils
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.session.data.SessionItem

class NormalItemViewHolder(itemView: View, itemClick: (View, Int) -> Unit) :
    RecyclerView.ViewHolder(itemView) {
    private val itemText: TextView
    private val cellphoneTimeText: TextView
    private val itemSelectCb: ImageView

    /**
     * Takes the whole list rather than the single item because the row's shape depends on the
     * neighbouring items' dates; position must be a valid index into items.
     */
    fun bind(position: Int, items: List<SessionItem>, isMultiSelectMode: Boolean) {
        val item = items[position]
        itemText.text = item.sessionData.summary
        cellphoneTimeText.text = TimeUtils.timeFormatHourMin(item.sessionData.modifiedTime)
        itemSelectCb.visibility = if (isMultiSelectMode) View.VISIBLE else View.GONE
        itemSelectCb.setImageResource(
            if (item.isSelected) R.drawable.btn_exclusive_select else R.drawable.btn_exclusive_unselect
        )
        val paddingDp = UiKitUtils.dp2px(itemView.context, 16f)
        when (judgeItemPosition(position, items)) {
            NORMAL_ITEM -> {
                itemView.setBackgroundResource(R.drawable.bg_item_chat_normal)
                itemView.setPadding(0, 0, 0, paddingDp)
            }

            HEADER_ITEM -> {
                itemView.setBackgroundResource(R.drawable.bg_item_chat_header_border)
                itemView.setPadding(0, paddingDp, 0, paddingDp)
            }

            FOOTER_ITEM -> {
                itemView.setBackgroundResource(R.drawable.bg_item_chat_footer_border)
                itemView.setPadding(0, 0, 0, paddingDp)
            }

            SINGLE_ITEM -> {
                itemView.setBackgroundResource(R.drawable.bg_item_chat_single)
                itemView.setPadding(0, paddingDp, 0, paddingDp)
            }
        }
    }

    /**
     * Returns one of the companion constants. With dates A, A, B: index 0 has no previous date and
     * a matching next date, so HEADER_ITEM. Index 1 differs from the next date, so FOOTER_ITEM.
     * Index 2 matches neither neighbour, so SINGLE_ITEM. An out-of-range index falls back to
     * NORMAL_ITEM.
     */
    private fun judgeItemPosition(curIndex: Int, items: List<SessionItem>): Int {
        if (curIndex < 0 || curIndex >= items.size) return NORMAL_ITEM

        val currentDate = items[curIndex].sessionDate
        val prevDate = if (curIndex > 0) items[curIndex - 1].sessionDate else null
        val nextDate = if (curIndex < items.size - 1) items[curIndex + 1].sessionDate else null

        return when {
            prevDate != currentDate && nextDate != currentDate -> SINGLE_ITEM
            prevDate != currentDate -> HEADER_ITEM
            nextDate != currentDate -> FOOTER_ITEM
            else -> NORMAL_ITEM
        }
    }

    init {
        this.itemText = itemView.findViewById(R.id.session_text)
        this.cellphoneTimeText = itemView.findViewById(R.id.cellphone_time)
        this.itemSelectCb = itemView.findViewById(R.id.btn_exclusive)

        // The position is read at click time rather than captured at bind time, so it follows the
        // row if the adapter moved it since the last bind.
        itemView.setOnClickListener { v -> itemClick(v, bindingAdapterPosition) }
    }

    companion object {
        const val NORMAL_ITEM: Int = 0
        const val HEADER_ITEM: Int = 1
        const val FOOTER_ITEM: Int = 2
        const val SINGLE_ITEM: Int = 3
    }
}
