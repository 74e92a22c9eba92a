/*
 * Shows a row of toolbar function buttons in a RecyclerView. setData replaces the whole list and
 * redraws every row, while updateData swaps one item and redraws only that row. Each row is
 * inflated from one layout, and its ViewHolder sets the text, an optional icon loaded with Glide,
 * and background and colours chosen from the item's isSwitchHighlight state. Clicks go to one
 * optional listener along with the item, its position and the clicked view.
 */
package com.aliyun.tongyi.agentChat.widget.toolbar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.R
import com.aliyun.tongyi.widget.inputview.scene.data.model.AgentInputFunButton
import com.bumptech.glide.Glide

class TYAgentChatToolbarAdapter: RecyclerView.Adapter<TYAgentChatToolbarAdapter.ViewHolder>() {

    private val items = mutableListOf<AgentInputFunButton>()

    fun getData(): List<AgentInputFunButton> {
        // Returns a copy, so callers can't change the adapter's list without going through setData
        // or updateData.
        return items.toList()
    }

    fun setData(data: List<AgentInputFunButton>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    private var isDarkMode = false
    fun setTheme(isDark: Boolean) {
        this.isDarkMode = isDark
        notifyDataSetChanged()
    }

    fun updateData(item: AgentInputFunButton, position: Int) {
        // Position must be in 0 until the list size, or the list throws IndexOutOfBoundsException;
        // no other row is redrawn.
        items[position] = item
        notifyItemChanged(position)
    }

    private var onItemClickListener: OnItemClickListener? = null
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.onItemClickListener = listener
    }

    fun interface OnItemClickListener {
        fun onItemClick(item: AgentInputFunButton, position: Int, itemView: View)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.vh_agent_chat_toolbar, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindData(items[position])
        holder.itemView.setOnClickListener {
            // The listener is read when the click happens, so one set after binding still receives
            // it; with no listener set, the click does nothing.
            onItemClickListener?.onItemClick(items[position], position, it)
        }
    }

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        private val tvText: TextView = itemView.findViewById(R.id.tv_text)
        private val ivIcon: ImageView = itemView.findViewById(R.id.iv_icon)

        fun bindData(func: AgentInputFunButton) {
            tvText.text = func.text
            // A null or empty icon hides the image view entirely; because rows are reused, the
            // other branch has to set it back to VISIBLE.
            if (func.icon.isNullOrEmpty()) {
                ivIcon.visibility = View.GONE
            } else {
                ivIcon.visibility = View.VISIBLE
                Glide.with(ivIcon).load(func.icon).into(ivIcon)
            }
            val bgId = if (func.isSwitchHighlight()) {
                R.drawable.bg_radius_10_stroke_half_line_theme50_background_capsule
            } else {
                R.drawable.bg_radius_10_stroke_half_line_border_background_capsule
            }
            val textColorId = if (func.isSwitchHighlight()) {
                R.color.theme_color
            } else {
                R.color.text_primary
            }
            itemView.background = itemView.context.getDrawable(bgId)
            tvText.setTextColor(itemView.context.getColor(textColorId))
            // The icon gets the same colour as the text, so a highlighted row shows the theme
            // colour for both.
            ivIcon.imageTintList = itemView.context.getColorStateList(textColorId)
        }
    }
}
