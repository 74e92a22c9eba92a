/*
 * Shows panel tab items as RecyclerView cells. Each bind sets the title, loads the icon with Glide
 * behind a placeholder, tints the icon white in night mode and gives the cell a rounded, stroked
 * background. A click passes the bound item to whatever listener is set at that moment.
 */
package com.alrivik.feature.searchpage.customize

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bririlin.browser.R
import com.alrivik.feature.searchpage.cms.SearchCustomizePanelConfig
import com.alrivik.ui.resource.ResHelper

class CustomizePanelItemAdapter(private val items: List<SearchCustomizePanelConfig.PanelTabItem>) :
    RecyclerView.Adapter<CustomizePanelItemAdapter.ViewHolder>() {

    private var onItemClickListener: ((SearchCustomizePanelConfig.PanelTabItem) -> Unit)? = null

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The !! makes the layout require tv_content and iv_insert. If either is missing, creating
         * the holder throws.
         */
        private val titleView = itemView.findViewById<TextView>(R.id.tv_content)!!

        private val iconView = itemView.findViewById<ImageView>(R.id.iv_insert)!!

        fun getIconView() = iconView

        fun getTitleView() = titleView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.search_customize_panel_item,
            parent,
            false
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.getTitleView().text = item.title
        holder.getTitleView().setTextColor(ResHelper.getColor("Text_Black"))

        Glide.with(holder.itemView.context)
            .load(item.icon)
            .placeholder(ResHelper.getDrawable("search_page_customize_ic_insert.png"))
            .into(holder.getIconView())
        // Both branches are needed because holders are recycled. A filter set while in night mode
        // would otherwise stay on a reused cell.
        if (ResHelper.isNightMode()) {
            holder.getIconView().setColorFilter(0xFFFFFFFF.toInt())
        } else {
            holder.getIconView().clearColorFilter()
        }

        // The background and its colors are fetched on every bind instead of once per holder.
        holder.itemView.background = ResHelper.createStrokeRoundRectDrawable(
            ResHelper.getColor("Line"),
            ResHelper.dpToPx(1f),
            ResHelper.getColor("Icon_White"),
            ResHelper.getColor("Icon_White"),
            ResHelper.dpToPx(10f)
        )
        // The listener is read when the click happens, so setting it after binding still works.
        // While it is null, clicks do nothing.
        holder.itemView.setOnClickListener { onItemClickListener?.invoke(item) }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun getOnItemClickListener() = onItemClickListener

    fun setOnItemClickListener(listener: ((SearchCustomizePanelConfig.PanelTabItem) -> Unit)?) {
        this.onItemClickListener = listener
    }

}
