/*
 * Feeds a RecyclerView of operational activity rows from a list of ListItem entries. A news
 * entry's own viewType picks its row: 0 is a header and 1 is a news row. Market entries report -1
 * and are built with the same news row layout. Market rows also get a bold gradient title and a
 * background and image loaded with Glide. Row clicks go to the single NewsType2ItemClick listener
 * when one is set. setData replaces the whole list and rebinds every row, while
 * setHighlightPosition only takes effect when the header is next bound.
 */
package com.aliyun.tongyi.recommend.v2.operational_activities

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.ListItem
import com.aliyun.tongyi.beans.MarketBean
import com.aliyun.tongyi.beans.NewsItem
import com.aliyun.tongyi.recommend.v2.RecommendNewsBaseAdapter
import com.aliyun.tongyi.recommend.v2.RecommendNewsBaseAdapter.NewsItemViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

class OperationalActivityNewsVewTypeAdapter(private val context: Context) :
    RecommendNewsBaseAdapter() {
    /**
     * The adapter's own list of rows, changed only by setData.
     */
    private val items: MutableList<ListItem> = mutableListOf()
    private var itemClickListener: NewsType2ItemClick? = null
    /**
     * -1 means no highlight. Any other value hides the header card.
     */
    private var highlightPosition = -1

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Only NewItem entries carry a view type. Anything else, such as a MarketItem, returns -1,
     * which onCreateViewHolder maps to the news row layout.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        if (item is ListItem.NewItem) {
            return item.newBean.viewType
        }
        return -1
    }

    /**
     * There is no notify call here, so the header changes only when it is next bound, for example
     * after setData.
     */
    fun setHighlightPosition(highlightPosition: Int) {
        this.highlightPosition = highlightPosition
    }

    fun setItemClickListener(itemClickListener: NewsType2ItemClick) {
        this.itemClickListener = itemClickListener
    }

    interface NewsType2ItemClick {
        fun itemClick()

        fun marketNewsItemClick(marketBean: MarketBean?, newsBean: NewsItem?, position: Int)
    }

    /**
     * Each branch casts the holder to the type that onCreateViewHolder built for the same view
     * type and depends on that pairing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (item is ListItem.MarketItem) {
            val newsHolder = holder as NewsItemViewHolder
            newsHolder.titleTv.text = item.marketBean.newsTitle
            newsHolder.titleTv.setGradientWidth(item.marketBean.newsTitle)
            // The colors are built by prefixing "#" to the bean's color values, so a startColor of
            // FF8800 becomes #FF8800. If any step here throws, the title falls back to normal
            // weight, no gradient and the text_1 color.
            try {
                newsHolder.titleTv.setTypeface(null, Typeface.BOLD)
                newsHolder.titleTv.setGradient(true)
                newsHolder.titleTv.setGradientColors(
                    "#" + item.marketBean.startColor,
                    "#" + item.marketBean.endColor
                )
            } catch (e: Exception) {
                e.printStackTrace()
                newsHolder.titleTv.setTypeface(null, Typeface.NORMAL)
                newsHolder.titleTv.setGradient(false)
                newsHolder.titleTv.setDefaultColor(context.getColor(R.color.text_1))
            }
            bindDot(context, newsHolder.dotIv, item)

            // The background image is loaded as a bitmap and set as bgView's background through a
            // CustomViewTarget bound to bgView, so a new load replaces the row's earlier one.
            // onResourceCleared may pass a null placeholder, which clears that background.
            Glide.with(context).asBitmap()
                .placeholder(R.drawable.news_item_operate_position_bg)
                .error(R.drawable.news_item_operate_position_bg)
                .load(item.marketBean.characterBackGroundImage)
                .into(object : CustomViewTarget<View, Bitmap>(newsHolder.bgView) {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        val drawable: Drawable =
                            BitmapDrawable(
                                context.getResources(),
                                resource
                            )
                        newsHolder.bgView.setBackground(drawable)
                    }

                    override fun onResourceCleared(placeholder: Drawable?) {
                        newsHolder.bgView.setBackground(placeholder)
                    }
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        newsHolder.bgView.setBackground(errorDrawable)
                    }
                })
            // The row image is loaded straight into imageIv, separately from the background load
            // above.
            Glide.with(context).load(item.marketBean.image).into(newsHolder.imageIv)

            // Market clicks pass the market bean, a null news item and the position this row was
            // bound at.
            newsHolder.itemView.setOnClickListener { v: View? ->
                if (itemClickListener != null) {
                    itemClickListener!!.marketNewsItemClick(item.marketBean, null, position)
                }
            }
        } else if (item is ListItem.NewItem) {
            // Only view types 0 and 1 have a branch here.
            when (item.newBean.viewType) {
                0 -> {
                    val headerHolder = holder as HeaderViewHolder
                    headerHolder.titleView.text = item.newBean.newsTitle
                    // Any highlight position hides the header card with INVISIBLE, so the row
                    // keeps its space.
                    headerHolder.cardLayout.visibility =
                        if (highlightPosition != -1) View.INVISIBLE else View.VISIBLE
                    // Header clicks pass no data to the listener, only a call to itemClick().
                    headerHolder.itemView.setOnClickListener { v: View? ->
                        if (itemClickListener != null) {
                            itemClickListener!!.itemClick()
                        }
                    }
                }

                1 -> {
                    val newsHolder1 = holder as NewsItemViewHolder
                    newsHolder1.titleTv.text = item.newBean.newsTitle
                    bindDot(context, newsHolder1.dotIv, item)
                    Glide.with(context).load(item.newBean.image).into(newsHolder1.imageIv)
                    holder.itemView.setOnClickListener { v: View? ->
                        if (itemClickListener != null) {
                            // News row clicks mirror market clicks, passing a null market bean and
                            // the news bean instead.
                            itemClickListener!!.marketNewsItemClick(null, item.newBean, position)
                        }
                    }
                }
            }
        }
    }

    /**
     * View type 0 builds the header holder. Type 1 and every other type, including the -1 of
     * market rows, build a NewsItemViewHolder on the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder?
        when (viewType) {
            0 -> {
                // attachToRoot is false because RecyclerView attaches the row to the parent
                // itself.
                val v = LayoutInflater.from(parent.context).inflate(
                    R.layout.view_recomend_card_header_operational_activity, parent, false
                )
                holder = HeaderViewHolder(v)
            }

            1 -> {
                val newsView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_recomend_news_type_two_a_item, parent, false)
                holder = NewsItemViewHolder(newsView)
            }

            else -> {
                val newView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_recomend_news_type_two_a_item, parent, false)
                holder = NewsItemViewHolder(newView)
            }
        }
        return holder
    }


    // RecyclerView.ViewHolder 实现
    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both views are looked up once, when the header layout for view type 0 is inflated.
         */
        val titleView: TextView = itemView.findViewById(R.id.news_title)
        val cardLayout: LinearLayout = itemView.findViewById(R.id.card_all_layout)
    }

    /**
     * Copies the given entries into items, so later changes to the caller's list do not reach the
     * adapter. notifyDataSetChanged then rebinds all rows.
     */
    fun setData(listItems: List<ListItem>) {
        items.clear()
        items.addAll(listItems)
        notifyDataSetChanged()
    }
}
