/*
 * Shows a news card as a vertical list of market, activity and plain news items, with a looping
 * Lottie loading animation above it. The layout is inflated in init, and the lazy child lookups
 * resolve against it on first use. setData keeps the card, builds a fresh adapter from its merged
 * lists and sends item clicks to the ItemClick given to setItemClick. The showLoading flag decides
 * whether onNewsShowLoading plays the animation or hides it.
 */
package com.aliyun.tongyi.recommend.v2.operational_activities

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.CardBean
import com.aliyun.tongyi.beans.MarketBean
import com.aliyun.tongyi.beans.NewsItem

class OperationalActivityNewsView @JvmOverloads constructor(
    private val ctx: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(ctx, attrs, defStyle) {

    /**
     * Lazy lookups only find views after the inflate in init, which is why initView is called
     * after inflating.
     */
    private val root: RelativeLayout by lazy {
        findViewById(R.id.news_root)
    }
    private val recommendNewsOperationalActivityRv: RecyclerView by lazy {
        findViewById(R.id.recommend_news_rv_operational_activity)
    }
    private val loading:LottieAnimationView by lazy {
        findViewById(R.id.news_loading_lottie)
    }
    /**
     * When false, onNewsShowLoading hides the animation instead of playing it.
     */
    var showLoading = true

    /**
     * Card from the last setData call; clicks before any setData forward nothing.
     */
    private var mData: CardBean? = null
    private var mAdapter: OperationalActivityNewsVewTypeAdapter? = null
    private var itemClick: ItemClick? = null

    init {
        LayoutInflater.from(ctx).inflate(
            R.layout.view_recomend_news_operational_activity,
            this
        )
        initView()
    }

    private fun initLottieAnim() {
        // Image assets referenced by the animation JSON are loaded from this assets folder.
        loading.imageAssetsFolder = "images"
        loading.setAnimation("news_loading.json")
        // The animation repeats until it is paused.
        loading.repeatCount = LottieDrawable.INFINITE
    }

    private fun initView() {
        // mData and itemClick are read when the click happens, so later setData or setItemClick
        // calls take effect without registering again.
        root.setOnClickListener {
            mData?.let {
                itemClick?.onItemClick(it)
            }
        }
        initLottieAnim()
    }

    fun onNewsLoadingDismiss(){
        loading.pauseAnimation()
        loading.visibility = GONE
    }
    fun onNewsShowLoading(){
        if(!showLoading){
            onNewsLoadingDismiss()
            return
        }
        loading.visibility = VISIBLE
        loading.playAnimation()
    }

    fun setData(newsBean: CardBean) {
        mData = newsBean
        newsBean.cardBriefInfo?.setHeaderTitle(newsBean.cardBriefInfo?.cardTitle, newsBean.cardBriefInfo?.activityCardTitle)
        // Merges market items, activity news and plain news into one list; with a null
        // cardBriefInfo this is null and the RecyclerView keeps whatever adapter it already had.
        val packedMarketAndOperationalActivityNews =
            newsBean.cardBriefInfo?.getPackedMarketAndOperationalActivityNews(
                newsBean.cardBriefInfo?.marketInfo?.marketInfoItemList,
                newsBean.cardBriefInfo?.activityNewsItems,
                newsBean.cardBriefInfo?.newsItems
            )
        recommendNewsOperationalActivityRv.visibility = VISIBLE
        // A new adapter is created on every call but is only attached when the merged list is
        // non-null.
        mAdapter = OperationalActivityNewsVewTypeAdapter(context = ctx)
        // The highlight position is the card id parsed as an Int, so id "3" highlights 3 and a
        // non-numeric id falls back to 0.
        packedMarketAndOperationalActivityNews?.let { newsData ->
                mAdapter?.let { adapter ->
                    adapter.setHighlightPosition(newsBean.id.toIntOrNull() ?: 0)
                    adapter.setData(newsData)
                    val layoutManager = LinearLayoutManager(ctx, RecyclerView.VERTICAL, false)
                    recommendNewsOperationalActivityRv.layoutManager = layoutManager
                    recommendNewsOperationalActivityRv.adapter = adapter
                    adapter.setItemClickListener(object: OperationalActivityNewsVewTypeAdapter.NewsType2ItemClick{
                        override fun itemClick() {
                            newsBean?.let {
                                mData?.let {
                                    itemClick?.onItemClick(it)
                                }
                            }
                        }

                        // The tapped news item is tagged with the card id, parsed the same way as
                        // the highlight; newsItemPosition is not forwarded.
                        override fun marketNewsItemClick(marketInfoItem: MarketBean?, newsItem: NewsItem?, newsItemPosition:Int) {
                            itemClick?.onMarketNewsItemClick(
                                marketInfoItem,
                                newsItem?.withCardId(newsBean.id.toIntOrNull() ?: 0),
                            )
                        }
                    })
                }
        }
    }

    fun setItemClick(click: ItemClick) {
        itemClick = click

    }

    interface ItemClick {

        fun onMarketNewsItemClick(marketBean: MarketBean?, item: NewsItem?)
        fun onItemClick(cardBean: CardBean)
    }

    /**
     * Changes the flag and the visibility but neither starts nor pauses the animation;
     * requestLayout lets the parent remeasure after the GONE/VISIBLE switch.
     */
    fun updateShowLoading(show:Boolean){
        showLoading = show
        loading.visibility = if (show) VISIBLE else GONE
        this@OperationalActivityNewsView.requestLayout()
    }
}
