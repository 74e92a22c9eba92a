/*
 * Shows DRSSugItem suggestions as RecyclerView rows. setItems replaces the whole list and triggers
 * a full rebind, and onCreateViewHolder inflates drs_sug_item. Each bind fills in the title,
 * styles the row and attaches a click handler that passes the bound item to the
 * OnItemClickListener. When a reporter is given, each bind of an item with a non-null title
 * reports that title as displayed, so a row that scrolls back into view is reported again.
 */
package com.alrivik.chat_native.input.tools.drs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bririlin.browser.R
import com.alrivik.chat_native.contentview.utils.ViewUtil
import com.alrivik.ui.ext.setFontWeight
import com.alrivik.ui.resource.ResHelper

/**
 * DRS 联想词列表适配器
 */
class DRSugAdapter(
    private val listener: OnItemClickListener,
    private val reporter: com.alrivik.chat_native.input.tools.drs.IDrsReporter? = null
) : RecyclerView.Adapter<DRSugAdapter.SugViewHolder>() {

    /**
     * Owned by the adapter: setItems copies the elements in, so later changes to the caller's list
     * are not shown until setItems is called again.
     */
    private val items = mutableListOf<DRSSugItem>()

    fun setItems(list: List<DRSSugItem>) {
        items.clear()
        items.addAll(list)
        // No diff is computed, so every visible row is rebound, and each rebind sends another
        // display report.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SugViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.drs_sug_item, parent, false)
        return SugViewHolder(view)
    }

    override fun onBindViewHolder(holder: SugViewHolder, position: Int) {
        holder.bind(items[position])
        // Skipped when the title is null or no reporter was passed.
        items[position].title?.let { reporter?.reportSugQueryDisplay(it) }
    }

    override fun getItemCount() = items.size
    inner class SugViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.sug_title)
        private val iconView: ImageView = itemView.findViewById(R.id.sug_icon)
        private val containerView: LinearLayout = itemView.findViewById(R.id.sug_container)

        fun bind(item: DRSSugItem) {
            titleView.text = item.title

            // 处理点击事件
            containerView.setOnClickListener(object : ViewUtil.NoDoubleClickListener() {
                override fun onViewClick(view: View?) {
                    listener.onItemClick(item)
                }

            })

            // 设置边框
            containerView.background = ResHelper.createRoundStrokeDrawable(
                ResHelper.getColor("Line"),
                ResHelper.dpToPx(1),
                ResHelper.getColor("Icon_White"),
                ResHelper.getColor("Icon_White"),
                ResHelper.dpToPx(8)
            )
            // Styling is reapplied on every bind because recycled holders are reused across items.
            titleView.setFontWeight(500)
            titleView.setTextColor(ResHelper.getColor("Text_Black"))
            iconView.setColorFilter(ResHelper.getColor("Icon_Black"))
        }
    }

    /**
     * Receives the item bound at the time of the click.
     */
    interface OnItemClickListener {
        fun onItemClick(item: DRSSugItem)
    }

}
