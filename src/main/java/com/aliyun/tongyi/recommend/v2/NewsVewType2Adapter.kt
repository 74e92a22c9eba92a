/*
 * Fills a RecyclerView with news rows, each showing a title, a colored dot and an image loaded
 * with Glide. A caller replaces the whole list through setItems and may register one listener that
 * hears every row click. The click callback takes no arguments, so it does not say which row was
 * tapped.
 */
package com.aliyun.tongyi.recommend.v2

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.NewsItem
import com.aliyun.tongyi.widget.waveview.RoundView
import com.bumptech.glide.Glide

class NewsVewType2Adapter(private val ctx: Context) : RecyclerView.Adapter<NewsVewType2Adapter.NewsType2ViewHolder>() {
    private val items: MutableList<NewsItem> = ArrayList()
    /**
     * Stays null until setItemClickListener is called, so clicks before that are dropped by the
     * safe call in onCardClick.
     */
    private var itemClickListener: NewsType2ItemClick? = null


    private fun onCardClick(view: View) {
        itemClickListener?.cardClick()

    }

    override fun onBindViewHolder(holder: NewsType2ViewHolder, position: Int) {
        val newsItem = items[position]
        holder.titleTv.text = newsItem.newsTitle
        // The color must be six or eight hex digits without a leading "#", such as "FF8800".
        // Anything else, including null, makes parseColor throw, and the dot takes the disabled text
        // color, as in the other news adapters.
        val dotColor = try {
            Color.parseColor("#" + newsItem.color)
        } catch (e: IllegalArgumentException) {
            ctx.getColor(R.color.text_disabled)
        }
        holder.roundView.setBackgroundColor(dotColor)
        // Holders are recycled, so loading into rightIv replaces any earlier Glide request for
        // that view.
        Glide.with(ctx).load(newsItem.image).into(holder.rightIv)
        // Set on every bind because recycled rows reuse the view. Every row points to the same
        // handler.
        holder.itemView.setOnClickListener(this::onCardClick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsType2ViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(
            R.layout.view_recomend_news_type_two_item,
            parent, false
        )
        return NewsType2ViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The given entries are copied into the adapter's own list, so later changes to the caller's
     * list are not shown. An empty list clears all rows. notifyDataSetChanged rebinds every
     * visible row.
     */
    fun setItems(item: List<NewsItem>) {
        items.clear()
        items.addAll(item)
        notifyDataSetChanged()
    }

    fun setItemClickListener(listener: NewsType2ItemClick) {
        this.itemClickListener = listener
    }

    /**
     * The views are looked up once per holder. If the layout lacks one of these ids, the non-null
     * field makes creation fail.
     */
    class NewsType2ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleTv: TextView = itemView.findViewById(R.id.recommend_text)
        val roundView: RoundView = itemView.findViewById(R.id.item_dot)
        val rightIv: ImageView = itemView.findViewById(R.id.label_iv)

    }

    interface NewsType2ItemClick {
        fun cardClick();
    }
}
