package com.luck.lib.camerax.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.luck.lib.camerax.R

/**
 * The tabs of [ScrollableTabLayout]: adapter positions 0 and the last are blank spacers, so that the
 * first and the last tab can reach the centre; tab i sits at position i + 1.
 */
class TabAdapter(
    private val items: Array<CharSequence>,
    private val onTabClick: View.OnClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The adapter position of the selected tab (1 = the first tab). */
    var selectedPosition = 1
        private set

    /** The index of the selected tab. */
    val selectedItem: Int
        get() = (selectedPosition - 1).coerceIn(0, (items.size - 1).coerceAtLeast(0))

    fun select(position: Int) {
        if (position <= 0 || position >= itemCount - 1 || position == selectedPosition) return
        val last = selectedPosition
        selectedPosition = position
        notifyItemChanged(last)
        notifyItemChanged(position)
    }

    override fun getItemCount(): Int = items.size + 2

    override fun getItemViewType(position: Int): Int =
        if (position == 0 || position == itemCount - 1) TYPE_SPACER else TYPE_TAB

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_TAB) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.scrollable_tab_text, parent, false)
            view.setOnClickListener(onTabClick)
            return object : RecyclerView.ViewHolder(view) {}
        }
        val res = parent.context.resources
        val tab = res.getDimensionPixelSize(R.dimen.scrollable_tab_width) +
            res.getDimensionPixelSize(R.dimen.scrollable_tab_margin)
        val spacer = View(parent.context)
        spacer.layoutParams = RecyclerView.LayoutParams(
            ((parent.measuredWidth - tab) / 2).coerceAtLeast(0), ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return object : RecyclerView.ViewHolder(spacer) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val text = holder.itemView.findViewById<TextView>(R.id.tv_tab_text) ?: return
        text.text = items[position - 1]
        holder.itemView.isSelected = position == selectedPosition
    }

    private companion object {
        const val TYPE_SPACER = 0
        const val TYPE_TAB = 1
    }
}
