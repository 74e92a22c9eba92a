/*
 * Feeds a horizontal tab strip in which the selected tab is the one at the center. Spacer items at
 * both ends let the first and last tabs reach the center, so each tab sits one position after its
 * index. The caller moves the selection through setCenterIndex, which rebinds the old and new
 * positions so their selected state updates. It reads the selection back as a tab index through
 * getTabIndex.
 */
package com.luck.lib.camerax.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.luck.lib.camerax.R

class ScrollableAdapter(
    val tabs: Array<CharSequence>,
    private val onTabClick: View.OnClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These are adapter positions, not tab indexes; 1 is the first tab because position 0 is a
     * spacer.
     */
    var centerIndex = 1
    var lastIndex = 1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_TAB -> {
                TabViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.scrollable_tab_text, parent, false), onTabClick
                )
            }

            else -> {
                // Spacer width is half of what is left of the parent after one tab and its margin,
                // so a tab next to a spacer sits in the middle. For example, a 1080 px parent with
                // 200 px of tab plus margin gives 440 px spacers. The parent must already be
                // measured when this holder is created.
                val w = parent.context.resources.getDimensionPixelSize(
                    R.dimen.scrollable_tab_width
                ) + parent.context.resources.getDimensionPixelSize(R.dimen.scrollable_tab_margin)
                val width = (parent.measuredWidth - w) / 2
                EmptyViewHolder(View(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(
                        width,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                })
            }
        }
    }

    override fun getItemCount(): Int {
        // Two extra positions hold the leading and trailing spacers, so three tabs give five
        // items.
        return tabs.size + 2
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0 || position == itemCount - 1) VIEW_TYPE_EMPTY else VIEW_TYPE_TAB
    }

    /**
     * Spacer holders become null and return early; the tab at position p shows tabs[p - 1].
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = when (holder) {
            is TabViewHolder -> {
                holder.itemView as? TextView
            }

            else -> null
        }
        viewHolder ?: return
        viewHolder.text = tabs[position - 1]
        viewHolder.isSelected = position == centerIndex
        viewHolder.setOnClickListener(onTabClick)
    }

    internal fun setCenterIndex(index: Int) {
        // The same index returns early, which skips needless rebinding.
        if (index == centerIndex) {
            return
        }

        lastIndex = centerIndex
        this.centerIndex = index
        notifyItemChanged(lastIndex)
        notifyItemChanged(index)
    }

    /**
     * Converts the center position to a tab index. Position 3 gives tab 2, and positions 0 and 1
     * both give 0.
     */
    fun getTabIndex(): Int {
        return if (centerIndex - 1 > 0) {
            centerIndex - 1
        } else {
            0
        }
    }

    class TabViewHolder(itemView: View, onClickListener: View.OnClickListener?) :
        RecyclerView.ViewHolder(itemView) {
            init {
                itemView.setOnClickListener(onClickListener)
            }
        }

    class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        private const val VIEW_TYPE_EMPTY = 0
        private const val VIEW_TYPE_TAB = 1
    }
}
