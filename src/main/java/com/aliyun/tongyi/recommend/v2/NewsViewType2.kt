/*
 * A news card view that inflates its layout and fills it from a CardBean, choosing between two
 * list presentations by the card's UI style string. setData keeps the bean and builds one ListItem
 * list from the card's news and market data, or from RecommendManager's cached news when none can
 * be built. It then sets the title and binds either list A or block B, which pairs an image with
 * its own RecyclerView. Root and title clicks report the whole card, while item clicks from either
 * adapter report the market and news entry tagged with the card's numeric id. A Lottie loader
 * swaps places with the arrow and the "all" label, governed by showLoading.
 */
package com.aliyun.tongyi.recommend.v2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.CardBean
import com.aliyun.tongyi.beans.CardItem
import com.aliyun.tongyi.beans.ListItem
import com.aliyun.tongyi.beans.MarketBean
import com.aliyun.tongyi.beans.NewsItem
import com.aliyun.tongyi.recommend.RecommendManager
import com.aliyun.tongyi.widget.RadiusCardView
import com.bumptech.glide.Glide

class NewsViewType2 @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    RelativeLayout(ctx, attrs, defStyle) {

    /**
     * Set through setItemClick; while it is null, every click callback is a no-op.
     */
    private var itemClick: ItemClick? = null
    /**
     * Last bean passed to setData; root and title clicks report nothing until it is set.
     */
    private var mData: CardBean? = null
    /**
     * Lazy lookups resolve on first access, which comes after init has inflated the layout into
     * this view.
     */
    private val root by lazy { findViewById<RelativeLayout>(R.id.news_root) }
    private val title by lazy { findViewById<TextView>(R.id.news_title) }
    private val titleLayout by lazy { findViewById<LinearLayout>(R.id.title_layout) }
    private val recommendNewsRv by lazy { findViewById<RecyclerView>(R.id.recommend_news_rv_a) }
    private val recommendNewsLayoutB by lazy { findViewById<LinearLayout>(R.id.recommend_news_layout_b) }
    private val recommendNewsRvB by lazy { findViewById<RecyclerView>(R.id.recommend_news_rv_b) }
    private val recommendNewsIvB by lazy { findViewById<ImageView>(R.id.recommend_news_iv_b) }
    private val recommendNewsCardB by lazy { findViewById<RadiusCardView>(R.id.recommend_news_card_b) }

    private val rightArrowIv by lazy { findViewById<ImageView>(R.id.right_arrow) }
    private val cardAllTv by lazy { findViewById<TextView>(R.id.card_all) }
    private val loading by lazy { findViewById<LottieAnimationView>(R.id.news_loading_lottie) }
    private var aAdapter: NewsVewType2AAdapter? = null
    private var bAdapter: NewsVewType2BAdapter? = null
    private val viewContext = ctx
    /**
     * When false, onNewsShowLoading dismisses the loader instead of showing it.
     */
    var showLoading: Boolean = true

    interface ItemClick {

        fun onItemClick(cardBean: CardBean)
        fun onMarketNewsClick(marketBean: MarketBean?, item: NewsItem?)

    }

    init {
        // Inflating with this as root adds the children to this view; initView must run afterwards
        // because it reads the lazy views.
        LayoutInflater.from(ctx).inflate(R.layout.view_recomend_news_type_two, this)
        initView()
    }

    /**
     * Builds a fresh adapter on each call; block B goes INVISIBLE so it keeps its space. setData
     * never passes a null list here because of its cache fallback.
     */
    private fun getMainCardA(itemList: List<ListItem>?, cardBean: CardBean) {
        recommendNewsRv.visibility = View.VISIBLE
        recommendNewsLayoutB.visibility = View.INVISIBLE
        aAdapter = NewsVewType2AAdapter(viewContext)
        aAdapter?.let { newsAdapterA ->
            itemList?.let {
                newsAdapterA.setData(it)
                val layoutManager = LinearLayoutManager(viewContext, LinearLayoutManager.VERTICAL, false)
                recommendNewsRv.layoutManager = layoutManager
                recommendNewsRv.adapter = newsAdapterA

                newsAdapterA.setItemClickListener(object : NewsVewType2AAdapter.NewsType2ItemClick {
                    override fun marketNewsItemClick(
                        marketBean: MarketBean?,
                        newsItem: NewsItem?,
                        position: Int,
                    ) {
                        // Non-numeric card ids become 0, e.g. "12" gives 12 and "abc" gives 0.
                        itemClick?.onMarketNewsClick(marketBean, newsItem?.withCardId(cardBean.id.toIntOrNull()?:0))
                    }
                })
            }
        }
    }

    private fun initLottieAnim() {
        loading.imageAssetsFolder = "images"
        loading.setAnimation("news_loading.json")
        // Loops until onNewsLoadingDismiss pauses it.
        loading.repeatCount = LottieDrawable.INFINITE
    }

    private fun initView() {
        root.setOnClickListener {
            mData?.let {
                itemClick?.onItemClick(mData!!)
            }
        }
        initLottieAnim()
    }

    /**
     * Restores the header controls, then pauses the loader and removes it from layout with GONE.
     */
    fun onNewsLoadingDismiss() {
        rightArrowIv.visibility = View.VISIBLE
        cardAllTv.visibility = View.VISIBLE
        loading.pauseAnimation()
        loading.visibility = View.GONE
    }

    fun onNewsShowLoading() {
        // Hidden loading behaves exactly like a dismiss, so the arrow and label stay visible.
        if (!showLoading) {
            onNewsLoadingDismiss()
            return
        }
        loading.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the header controls' space while the loader plays.
        rightArrowIv.visibility = View.INVISIBLE
        cardAllTv.visibility = View.INVISIBLE
        loading.playAnimation()
    }

    fun setData(newsBean: CardBean) {
        mData = newsBean
        val cardTitle: String = newsBean.cardBriefInfo?.cardTitle ?: ""
        val cardIcon: String = newsBean.cardBriefInfo?.cardIcon ?: ""

        val listItem: List<ListItem>?
        val newsList: List<NewsItem>? = newsBean.cardBriefInfo?.newsItems
        val marketList = newsBean.cardBriefInfo?.marketInfo?.marketInfoItemList
        // Null only when newsItems is null; an empty news list still goes through
        // getPackedMarketAndNews.
        listItem = newsList?.let { newsBean.cardBriefInfo?.getPackedMarketAndNews(marketList, it) }
        var mItemList: List<ListItem>? = listItem

        // Without card content, fall back to the news cached by the manager
        if (mItemList==null){
            // Wraps each cached NewsItem as ListItem.NewItem.
            mItemList = RecommendManager.getInstance().newsItems.map{ListItem.NewItem(it)}
        }

        var title_ = cardTitle
        // With null or empty newsItems, the title comes from the first default card, or the
        // built-in prompt when that card or its title is missing.
        if (newsBean.cardBriefInfo?.newsItems.isNullOrEmpty()) {
            val defaultOne = RecommendManager.getInstance().defaultCards.getOrNull(0)
            title_ = defaultOne?.cardBriefInfo?.cardTitle ?: "试试问我："
        }
        title.text = title_
        titleLayout.setOnClickListener {
            mData?.let {
                itemClick?.onItemClick(mData!!)
            }
        }
        // "version2" binds block B; "version1" and any other value, including null, bind list A.
        when (newsBean.cardUIStyleType) {
            "version1" -> {
                getMainCardA(mItemList, newsBean)
            }

            "version2" -> {
                recommendNewsRv.visibility = View.INVISIBLE
                recommendNewsLayoutB.visibility = View.VISIBLE
                newsBean.cardBriefInfo?.let {
                    // The icon loads only when the brief info has one, and ic_news_default shows
                    // while it loads.
                    if (it.cardIcon != null) {
                        Glide.with(viewContext).load(cardIcon).placeholder(R.drawable.ic_news_default).into(recommendNewsIvB)
                    }
                }
                bAdapter = NewsVewType2BAdapter(viewContext)
                bAdapter?.let { newsAdapterA ->
                    newsAdapterA.setData(mItemList)
                    val layoutManager = LinearLayoutManager(viewContext, LinearLayoutManager.VERTICAL, false)
                    recommendNewsRvB.layoutManager = layoutManager
                    recommendNewsRvB.adapter = newsAdapterA

                    newsAdapterA.setItemClickListener(object : NewsVewType2BAdapter.NewsType2ItemClick {
                        override fun marketNewsItemClick(
                            marketBean: MarketBean?,
                            newsItem: NewsItem?,
                            position: Int,
                        ) {
                            // Same id conversion as list A: a non-numeric id becomes 0.
                            itemClick?.onMarketNewsClick(marketBean, newsItem?.withCardId(newsBean.id.toIntOrNull()?:0))
                        }
                    })
                }
            }

            else -> {
                getMainCardA(mItemList, newsBean)
            }
        }
    }

    fun setItemClick(click: ItemClick) {
        itemClick = click
    }

    /**
     * Holds only until the next setData, which rewrites the title.
     */
    fun setTitle(headerText: String) {
        title.text = headerText
    }

    /**
     * Sample card for previews, as NewsView.setMockData.
     */
    fun setMockData() {
        // The mock has a title but null newsItems, so setData swaps that title for the
        // default-card title or the prompt and fills the list from the manager cache.
        val bean = CardBean()
        val item = CardItem()
        item.cardTitle = "人工智能圈今天发生了哪些事儿？"
        bean.cardBriefInfo = item
        setData(bean)
    }

    /**
     * Only toggles the loader's visibility; it neither starts nor stops the animation nor touches
     * the arrow and label. The layout is requested again because GONE changes the view's size.
     */
    fun updateShowLoading(show: Boolean) {
        showLoading = show
        loading.visibility = if (showLoading) View.VISIBLE else View.GONE
        requestLayout()
    }
}
