/*
 * Shows a fixed list of guide query items as rows of a RecyclerView. onCreateViewHolder inflates
 * one row layout, and the ViewHolder caches that row's four child views. onBindViewHolder fills in
 * the title, an optional label image and an optional trailing icon, then applyTheme colours the
 * row. A tap on a row is passed to clickListener, which the owner sets after construction; the
 * adapter does not modify queryList, so getItemCount always equals its size.
 */
package com.alrivik.feature.searchpage.guide

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bririlin.browser.R
import com.alrivik.feature.searchpage.model.SearchPageModel
import com.alrivik.ui.resource.ResHelper

class SearchPageGuideAdapter(private val queryList: List<SearchGuideQueryItem>) :
    RecyclerView.Adapter<SearchPageGuideAdapter.ViewHolder>() {

    /**
     * Read when the tap happens, not when the row is bound, so a listener set after binding still
     * receives clicks; while null, taps do nothing.
     */
    var clickListener: ((SearchGuideQueryItem) -> Unit)? = null

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: ConstraintLayout = itemView.findViewById(R.id.cl_container)
        val labelView: ImageView = itemView.findViewById(R.id.iv_label)
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
        val goIconView: ImageView = itemView.findViewById(R.id.iv_go)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = queryList[position]
        // An item with a null or empty title is shown blank with no click handler, and none of the
        // steps below run for it.
        if (item.title.isNullOrEmpty()) {
            holder.titleView.text = ""
            holder.labelView.visibility = View.GONE
            holder.goIconView.visibility = View.GONE
            // Holders are recycled, so the previous item's listener must be cleared here, or
            // tapping a blank row would report the item that was bound before it.
            holder.container.setOnClickListener(null)
            return
        }
        // 标题
        holder.titleView.text = item.title
        // 标签
        if (item.label.isNullOrEmpty() && item.labelRes.isNullOrEmpty()) {
            // Visibility is set in both branches because a recycled holder keeps whatever state
            // its last item left.
            holder.labelView.visibility = View.GONE
        } else {
            holder.labelView.visibility = View.VISIBLE
            Glide.with(holder.itemView.context)
                .load(item.label)
                .placeholder(ResHelper.getDrawable(item.labelRes))
                .into(holder.labelView)
        }
        // 图标
        if (item.iconPath.isNullOrEmpty()) {
            holder.goIconView.visibility = View.GONE
        } else {
            holder.goIconView.visibility = View.VISIBLE
            Glide.with(holder.itemView.context)
                .load(item.iconPath)
                .placeholder(ResHelper.getDrawable(item.iconRes))
                .into(holder.goIconView)
        }
        // 主题
        applyTheme(holder)
        // 事件
        holder.container.setOnClickListener {
            // The lambda captures the item bound in this call, so the listener receives the item
            // for this row's current position.
            clickListener?.invoke(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.search_page_guide_query_item, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return queryList.size
    }

    /**
     * Text colour and icon tint always share one colour key, chosen by customize mode; a new 8dp
     * rounded background is built for each bind.
     */
    private fun applyTheme(holder: ViewHolder) {
        if (SearchPageModel.isCustomizeMode()) {
            holder.titleView.setTextColor(ResHelper.getColor("Text_Black"))
            holder.goIconView.setColorFilter(ResHelper.getColor("Text_Black"))
        } else {
            holder.titleView.setTextColor(ResHelper.getColor("Text_Grey2"))
            holder.goIconView.setColorFilter(ResHelper.getColor("Text_Grey2"))
        }
        val bg = ResHelper.createRoundRectDrawable(
            ResHelper.dpToPxF(8f),
            ResHelper.getColor("OnPage_Bg_Grey4")
        )
        holder.container.background = bg
    }
}
