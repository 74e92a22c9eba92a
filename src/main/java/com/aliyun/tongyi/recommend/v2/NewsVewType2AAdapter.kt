/*
 * Binds a RecyclerView list of ListItem rows, each a market item or a news item, into one shared
 * row layout. Market rows get a bold-italic gradient title and a bitmap background that Glide
 * loads into a CustomTarget kept per view holder. News rows get a plain title and the background
 * the row had when it was inflated. Two maps keyed by view holder carry state across recycling:
 * the pending background target is cleared at the start of every bind, and the saved default
 * background is put back for news rows. Taps go to the NewsType2ItemClick listener with the bean
 * the row holds.
 */
package com.aliyun.tongyi.recommend.v2

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.ListItem
import com.aliyun.tongyi.beans.MarketBean
import com.aliyun.tongyi.beans.NewsItem
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class NewsVewType2AAdapter(private val context: Context) : RecommendNewsBaseAdapter() {
    /**
     * Rows in display order, replaced as a whole by setData and indexed by adapter position when
     * binding.
     */
    private val items = mutableListOf<ListItem>()
    private var itemClickListener: NewsType2ItemClick? = null
    /**
     * Pending background request for each holder that last showed a market row, so a recycled
     * holder's earlier load can be cancelled before it shows another row.
     */
    private val bgTargets = mutableMapOf<NewsItemViewHolder, CustomTarget<Bitmap>>()
    /**
     * Background each holder's layout had at inflation, saved before any Glide bitmap replaces it.
     */
    private val defaultBgs = mutableMapOf<NewsItemViewHolder, Drawable?>()

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list don't
     * show up here, then rebinds every row because no per-item diff is computed.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<ListItem>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * The cast holds because this handler is only set on market rows; the listener gets the market
     * bean and a null news bean.
     */
    private fun onMarketItemClick(bean: ListItem, pos: Int, it: View) {
        itemClickListener?.marketNewsItemClick((bean as ListItem.MarketItem).marketBean, null, pos)
    }

    private fun onNewItemClick(bean: ListItem, pos: Int, view: View) {
        itemClickListener?.marketNewsItemClick(null, (bean as ListItem.NewItem).newBean, pos)
    }

    /**
     * Every holder comes from the same layout whatever the viewType, and its background is
     * recorded here, before any bind can change it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsItemViewHolder {
        val inflate = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_recomend_news_type_two_a_item, parent, false)
        val holder = NewsItemViewHolder(inflate)
        defaultBgs[holder] = holder.backgroundView().background
        return holder
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemBean = items[position]
        val itemViewHolder = holder as NewsItemViewHolder
        // Cancels this holder's earlier background load so a late bitmap cannot land on the row
        // now shown. Glide may call onLoadCleared here, which sets the placeholder, so the news
        // branch below must restore the default after this step.
        bgTargets.remove(itemViewHolder)?.let { Glide.with(context).clear(it) }
        if (itemBean is ListItem.MarketItem) {
            itemViewHolder.titleView().text = itemBean.marketBean.newsTitle
            itemViewHolder.titleView().setGradientWidth(itemBean.marketBean.newsTitle)
            // Each stored color gets a '#' prefix, e.g. FF6A00 becomes #FF6A00, and any exception
            // from these gradient calls is handled below.
            try {
                itemViewHolder.titleView().setTypeface(null, Typeface.BOLD_ITALIC)
                itemViewHolder.titleView().setGradient(true)
                itemViewHolder.titleView().setGradientColors("#" + itemBean.marketBean.startColor, "#" + itemBean.marketBean.endColor)
            } catch (e: Exception) {
                e.printStackTrace()
                itemViewHolder.titleView().setTypeface(null, Typeface.NORMAL)
                itemViewHolder.titleView().setGradient(false)
                itemViewHolder.titleView().setDefaultColor(context.getColor(R.color.text_1))
            }

            val dotIv = itemViewHolder.dotIv()
            bindDot(context, dotIv, itemBean)

            // Stored under the holder so the next bind can clear it. Placeholder and error use the
            // same drawable, so a failed load looks the same as a pending one.
            bgTargets[itemViewHolder] = Glide.with(context).asBitmap()
                .placeholder(R.drawable.news_item_operate_position_bg)
                .error(R.drawable.news_item_operate_position_bg)
                .load(itemBean.marketBean.characterBackGroundImage)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        val bgDrawable = BitmapDrawable(context.resources, resource)
                        itemViewHolder.backgroundView().background = bgDrawable
                    }

                    // Also runs when a later bind of this holder clears the request.
                    override fun onLoadCleared(placeholder: Drawable?) {
                        itemViewHolder.backgroundView().background = placeholder
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        itemViewHolder.backgroundView().background = errorDrawable
                    }
                })
            Glide.with(context).load(itemBean.marketBean.image).into(itemViewHolder.imageView())
            // The listener captures the position passed to this bind.
            itemViewHolder.itemView.setOnClickListener { onMarketItemClick(itemBean, position, it) }
        } else if (itemBean is ListItem.NewItem) {
            itemViewHolder.titleView().text = itemBean.newBean.newsTitle
            itemViewHolder.titleView().setTypeface(null, Typeface.NORMAL)
            itemViewHolder.titleView().setGradient(false)
            itemViewHolder.titleView().setDefaultColor(context.getColor(R.color.text_1))
            // Restores the inflated background, undoing any bitmap or placeholder a market row
            // left on this recycled holder.
            itemViewHolder.backgroundView().background = defaultBgs[itemViewHolder]
            val dotIv = itemViewHolder.dotIv()
            bindDot(context, dotIv, itemBean)
            Glide.with(context).load(itemBean.newBean.image).into(itemViewHolder.imageView())
            itemViewHolder.itemView.setOnClickListener { onNewItemClick(itemBean, position, it) }
        }
    }

    fun setItemClickListener(click: NewsType2ItemClick) {
        itemClickListener = click
    }

    /**
     * Row tap callback: exactly one of the two beans is non-null, depending on which kind of row
     * was tapped.
     */
    interface NewsType2ItemClick {
        fun marketNewsItemClick(marketBean: MarketBean?, newsBean: NewsItem?, position: Int)
    }
}
