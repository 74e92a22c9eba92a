/*
 * Shows a list of recommended search items, each a rounded outlined row with optional icon, text
 * and arrow, and reports taps through onItemClickListener. Each bind sets every view property, and
 * the start margin that each holder saved when it was created lets a row that once showed an AI
 * item get its plain layout back when the holder is reused.
 */
package com.alrivik.feature.searchpage.searchbar.filerec

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bririlin.browser.R
import com.alrivik.feature.searchpage.cms.SearchFileRecCmsData
import com.alrivik.ui.resource.ResHelper

class SearchFileRecItemAdapter(private val items: List<SearchFileRecCmsData.SearchFileRecItem>) : RecyclerView.Adapter<SearchFileRecItemAdapter.ViewHolder>(){


    /**
     * Receives the item bound to the tapped row; when it is null, taps do nothing.
     */
    var onItemClickListener: ((SearchFileRecCmsData.SearchFileRecItem) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.search_page_file_rec_item, parent, false))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // Both branches set the icon's visibility, so a recycled holder never keeps the icon from
        // a previous AI item.
        if (item.isAiImageConf) {
            holder.ivIcon.setImageDrawable(ResHelper.getDrawable("ai_refined_icon.png"))
            holder.ivIcon.visibility = View.VISIBLE
        } else {
            holder.ivIcon.visibility = View.GONE
        }
        holder.tvWord.text = item.text
        // The wider start margin is applied only to AI items whose text sits in a
        // ConstraintLayout; other items get the layout's original margin back.
        if (holder.tvWord.layoutParams is ConstraintLayout.LayoutParams) {
            val layoutParams = holder.tvWord.layoutParams as ConstraintLayout.LayoutParams
            // For example, a holder that first showed an AI item and is then rebound to a plain
            // item returns to defaultWordMarginStart instead of keeping the d04 margin.
            layoutParams.marginStart = if (item.isAiImageConf) ResHelper.getDimensionPixelSize(R.dimen.d04) else holder.defaultWordMarginStart
            holder.tvWord.layoutParams = layoutParams
        }
        holder.tvWord.setTextColor(ResHelper.getColor("Text_Black"))

        holder.ivGo.setImageDrawable(ResHelper.getDrawable("search_page_ic_file_rec_go.png"))
        holder.ivGo.setColorFilter(ResHelper.getColor("Icon_Black"))

        holder.itemView.background = ResHelper.createStrokeRoundRectDrawable(ResHelper.getColor("Line"), ResHelper.dpToPxI(1f), ResHelper.getColor("Icon_White"), ResHelper.getColor("Icon_White"), ResHelper.dpToPxI(8f))

        // The listener is set again on every bind, so a recycled row always reports its current
        // item.
        holder.itemView.setOnClickListener { onItemClickListener?.invoke(item) }
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivIcon = itemView.findViewById<ImageView>(R.id.iv_icon)
        val tvWord = itemView.findViewById<TextView>(R.id.tv_word)
        /**
         * Read once when the holder is created, before any bind changes marginStart; it falls back
         * to 0 when the text view's parameters carry no margins.
         */
        val defaultWordMarginStart = (tvWord.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0
        val ivGo = itemView.findViewById<ImageView>(R.id.iv_go)
    }

}
