/*
 * Binds one session row in a RecyclerView list. It shows an icon picked from the summary type, the
 * summary text, an hour-minute time, and a select mark that appears only in multi-select mode.
 * Neighbouring rows with equal sessionDate values form a group. judgeItemPosition compares the row
 * with the rows before and after it, and bind uses that result to choose the border, outer and
 * inner backgrounds and padding, so each group draws as one block. The optional click callback is
 * wired once in init.
 */
package com.aliyun.tongyi.session.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.session.data.SessionItem
import com.aliyun.tongyi.utils.TimeUtils

/**
 * When itemClick is null, no click listener is set on the row.
 */
class ItemViewHolder(itemView: View, itemClick: ((View, Int) -> Unit)?) : RecyclerView.ViewHolder(itemView) {

    companion object {
        const val NORMAL_ITEM = 0
        const val HEADER_ITEM = 1
        const val FOOTER_ITEM = 2
        const val SINGLE_ITEM = 3
    }

    private val itemIcon: ImageView
    private val itemText: TextView
    private val itemOuterBackground: View
    private val itemInnerBackground: View
    private val cellphoneTimeText: TextView
    private val itemSelectCb: ImageView

    init {
        itemIcon = itemView.findViewById(R.id.session_icon)
        itemText = itemView.findViewById(R.id.session_text)
        itemOuterBackground = itemView.findViewById(R.id.outer_background)
        itemInnerBackground = itemView.findViewById(R.id.inner_background)
        cellphoneTimeText = itemView.findViewById(R.id.cellphone_time)
        itemSelectCb = itemView.findViewById(R.id.btn_exclusive)
        itemClick?.let { click ->
            itemView.setOnClickListener {
                // bindingAdapterPosition is read at click time, not at construction, so the index
                // follows later inserts or moves; it can be RecyclerView.NO_POSITION while the
                // holder is not bound.
                click.invoke(itemView, bindingAdapterPosition)
            }
        }
    }

    /**
     * position must be a valid index into items, or items[position] throws. Every branch sets all
     * backgrounds and paddings, so a recycled view keeps no styling from a row it showed before.
     */
    fun bind(position: Int, items: List<SessionItem>, isMultiSelectMode: Boolean) {
        val item = items[position]
        itemIcon.setImageResource(getIcon(item.sessionData.summaryType))
        itemText.text = item.sessionData.summary
        cellphoneTimeText.text = TimeUtils.timeFormatHourMin(item.sessionData.modifiedTime)
        itemSelectCb.visibility = if (isMultiSelectMode) View.VISIBLE else View.GONE
        // The select drawable is set even while the mark is hidden, so it is already correct when
        // multi-select mode shows it.
        itemSelectCb.setImageResource(if (item.isSelected) R.drawable.btn_exclusive_select else R.drawable.btn_exclusive_unselect)
        var borderSize = UiKitUtils.dp2px(itemView.context, 1f)
        var paddingSize = UiKitUtils.dp2px(itemView.context, 16f)
        when (judgeItemPosition(position, items)) {
            HEADER_ITEM -> {
                itemView.setBackgroundResource(R.drawable.bg_item_chat_header_border)
                // The header leaves its bottom border padding at zero so it joins the row below
                // without a line between them.
                itemView.setPadding(borderSize, borderSize, borderSize, 0)
                itemOuterBackground.setBackgroundResource(R.drawable.bg_item_chat_header_outer)
                itemInnerBackground.setBackgroundResource(R.drawable.bg_item_chat_header_inner)
                itemInnerBackground.setPadding(0, paddingSize, 0, paddingSize)
            }
            FOOTER_ITEM -> {
                itemView.setBackgroundResource(R.drawable.bg_item_chat_footer_border)
                // The footer leaves its top padding at zero, mirroring the header, and closes the
                // group with a bottom border.
                itemView.setPadding(borderSize, 0, borderSize, borderSize)
                itemOuterBackground.setBackgroundResource(R.drawable.bg_item_chat_footer_outer)
                itemInnerBackground.setBackgroundResource(R.drawable.bg_item_chat_footer_inner)
                itemInnerBackground.setPadding(0, 0, 0, paddingSize)
            }
            SINGLE_ITEM -> {
                itemView.setBackgroundResource(R.drawable.bg_item_chat_single)
                itemView.setPadding(borderSize, borderSize, borderSize, borderSize)
                // Single and middle rows clear the inner layers and rely only on the itemView
                // background.
                itemOuterBackground.background = null
                itemInnerBackground.background = null
                itemInnerBackground.setPadding(0, paddingSize, 0, paddingSize)
            }
            else -> {
                itemView.setBackgroundResource(R.drawable.bg_item_chat_normal)
                itemView.setPadding(borderSize, borderSize, borderSize, borderSize)
                itemOuterBackground.background = null
                itemInnerBackground.background = null
                itemInnerBackground.setPadding(0, 0, 0, paddingSize)
            }
        }
    }

    /**
     * A null or unknown type falls back to the message icon; "video" and "dance_king" share one
     * icon.
     */
    private fun getIcon(type: String?): Int {
        when (type) {
            "voice_chat" -> return R.drawable.ic_phone
            "ai_note" -> return R.drawable.ic_edit
            "file" -> return R.drawable.ic_doc
            "image" -> return R.drawable.ic_picture
            "video", "dance_king" -> return R.drawable.ic_video
            else -> return R.drawable.ic_message
        }
    }

    // Items sharing a session date form one group; the result tells where this item sits in its group.
    private fun judgeItemPosition(curIndex: Int, data: List<SessionItem>): Int {
        // An out-of-range index yields NORMAL_ITEM instead of throwing.
        if (curIndex < 0 || curIndex >= data.size) {
            return NORMAL_ITEM
        }

        val curTime = data[curIndex].sessionDate
        var preTime: String? = null
        var nextTime: String? = null
        if (curIndex > 0) {
            preTime = data.get(curIndex - 1).sessionDate

        }

        if (curIndex < data.size - 1) {
            nextTime = data.get(curIndex + 1).sessionDate
        }

        // The first row compares against a null preTime and the last against a null nextTime.
        // Example: dates [A, A, B] give index 0 HEADER (prev null, next A), index 1 FOOTER (prev
        // A, next B), and index 2 SINGLE.
        if (preTime != curTime && nextTime != curTime) {
            return SINGLE_ITEM;
        } else if (preTime != curTime) {
            return HEADER_ITEM
        } else if (nextTime != curTime) {
            return FOOTER_ITEM
        } else {
            return NORMAL_ITEM
        }
    }
}
