/*
 * Feeds a horizontal RecyclerView with the tab labels plus one blank spacer item at each end, so
 * an adapter position is always the tab index plus one. Each spacer is half of the parent's width
 * minus one tab slot, which lets the first and last tabs reach the middle. setCenterIndex records
 * the selected position and rebinds the old and new items. onBindViewHolder then styles the item
 * at centerIndex as selected and every other tab as muted.
 */
package com.aliyun.tongyi.camerax.widget

import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.aliyun.tongyi.R

internal class ScrollableAdapter(
    val tabs: Array<out CharSequence>, private val onTabClick: View.OnClickListener
) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * 当前滑动到的position，左右各插入一个占位
     */
    var centerIndex = 1

    /**
     * 上一个滑动到的position，左右各插入一个占位
     */
    var lastIndex = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            VIEW_TYPE_TAB -> {
                TabViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.scrollable_tab_text, parent, false), onTabClick
                )
            }
            else -> {
                // Example: a 1080 px parent with a 200 px tab width plus margin gives a spacer of
                // (1080 - 200) / 2 = 440 px, so the next 200 px slot is centred on 540 px.
                val parentWidth = parent.measuredWidth
                val parentWidthPadding =
                    parent.context.resources.getDimensionPixelSize(R.dimen.scrollable_tab_width) +
                            parent.context.resources.getDimensionPixelSize(R.dimen.scrollable_tab_margin)
                EmptyViewHolder(View(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams((parentWidth - parentWidthPadding) / 2,
                        RecyclerView.LayoutParams.WRAP_CONTENT)
                })
            }
        }
    }

    override fun getItemCount(): Int {
        // Two extra positions for the spacers; an empty tab array still yields the 2 spacers.
        return tabs.size + 2
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            // Only the first and last positions are spacers; every position between them is a tab.
            0, itemCount - 1 -> VIEW_TYPE_EMPTY
            else -> VIEW_TYPE_TAB
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is TabViewHolder) {
            val textView =
                holder.itemView.findViewById<TextView>(R.id.tv_tab_text) ?: return
            // position - 1 maps the adapter position back to the tab index; position 1 shows
            // tabs[0].
            textView.text = tabs[position - 1]
            textView.isSelected = position == centerIndex
            // The listener is set again on every bind, the same one the holder's constructor sets.
            holder.itemView.setOnClickListener(onTabClick)
            if (textView.isSelected) {
                textView.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                textView.setTypeface(null, Typeface.BOLD)
            } else {
                textView.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.text_white60))
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                textView.setTypeface(null, Typeface.NORMAL)
            }
            val bubble = holder.itemView.findViewById<ImageView>(R.id.iv_bubble)
            // The bubble is hidden on every bind, whether or not the tab is selected.
            bubble.visibility = View.INVISIBLE
        }
    }

    internal fun setCenterIndex(index: Int) {
        // Returns early when the index is unchanged, so no redundant rebinds happen.
        if (index == centerIndex) return
        lastIndex = centerIndex
        centerIndex = index
        // Rebinding both the old and new positions restyles only those two items.
        notifyItemChanged(lastIndex)
        notifyItemChanged(centerIndex)
    }

    class TabViewHolder(itemView: View, onTabClick: View.OnClickListener?) :
        ViewHolder(itemView) {
        init {
            itemView.setOnClickListener(onTabClick)
        }
    }

    class EmptyViewHolder(itemView: View) : ViewHolder(itemView)

    companion object {
        private const val VIEW_TYPE_EMPTY = 0
        private const val VIEW_TYPE_TAB = 1
    }

}
