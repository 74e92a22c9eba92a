/*
 * Shows one news card: a custom RelativeLayout inflates its layout into itself, then binds a
 * CardBean's brief info to a title, a detail text, a rounded icon and a row of labels. The child
 * views are looked up lazily, after the constructor has inflated the layout. initView rounds the
 * icon and sends root clicks to the registered ItemClick with the last bean given to setData.
 * setMockData builds a bean locally and binds it through the same setData path.
 */
package com.aliyun.tongyi.recommend

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import coil.load

import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.CardBean
import com.aliyun.tongyi.beans.CardItem
import com.aliyun.tongyi.utils.DensityUtils
import com.aliyun.tongyi.widget.labelview.LabelsView

class NewsView: RelativeLayout {


    private var itemClick: ItemClick? = null
    private var mData: CardBean? = null
    /**
     * Kept so the outline provider can convert the corner radius from dp to pixels each time the
     * outline is computed.
     */
    private val ctx: Context
    /**
     * Each lazy lookup runs on first access. The constructor inflates before initView reads any of
     * them, so the ids resolve against the inflated children.
     */
    private val root: RelativeLayout by lazy {
        findViewById(R.id.news_root)
    }
    private val icon: ImageView by lazy {
        findViewById(R.id.iv_news)
    }
    private val title: TextView by lazy {
        findViewById(R.id.news_title)
    }
    private val detail: TextView by lazy {
        findViewById(R.id.news_detail)
    }
    private val labelView: LabelsView by lazy {
        findViewById(R.id.labels)
    }
    private val goSeeLL: LinearLayout by lazy {
        findViewById(R.id.ll_action)
    }

    @JvmOverloads
    constructor(
        ctx: Context,
        attributes: AttributeSet? = null,
        defStyle: Int = 0
    ) : super(ctx, attributes, defStyle) {
        this.ctx = ctx
        // Passing this as the root attaches the layout's views as children of this view. This must
        // happen before initView, which touches the lazy views.
        LayoutInflater.from(ctx).inflate(R.layout.view_recomend_news, this)
        initView()
    }

    private fun initView() {
        icon.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The rectangle uses the view's size at the time the outline is computed, so the
                // rounding follows layout changes. The radius is 14dp converted to pixels by
                // DensityUtils.
                outline.setRoundRect(0, 0, view.width, view.height,
                    DensityUtils.dp2px(ctx, 14f).toFloat()
                )
            }
        }
        // Without this the outline only shapes shadows. With it the image is also drawn clipped to
        // the rounded rectangle.
        icon.clipToOutline = true
        root.setOnClickListener {
            // A click before any setData call does nothing, because mData is still null.
            mData?.let {
                itemClick?.onItemClick(it)
            }
        }
    }

    fun setData(newsBean: CardBean) {
        mData = newsBean
        // A missing brief info or title sets empty text rather than keeping text from an earlier
        // bind.
        title.text = newsBean.cardBriefInfo?.cardTitle ?: ""
        detail.text = newsBean.cardBriefInfo?.cardText ?: ""
        val iconUrl = newsBean.cardBriefInfo?.cardIcon ?: ""
        // The default drawable is shown while loading and is also used if the load fails.
        icon.load(iconUrl) {
            placeholder(R.drawable.ic_news_default)
            error(R.drawable.ic_news_default)
        }
        labelView.setLabels(newsBean.cardBriefInfo?.cardLabel)
    }

    fun setItemClick(click: ItemClick) {
        itemClick = click
    }

    interface ItemClick {
        fun onItemClick(cardBean: CardBean)
    }

    /**
     * Because this goes through setData, it also replaces mData, so later clicks report this
     * locally built bean.
     */
    fun setMockData() {
        val bean = CardBean()
        val item = CardItem()
        item.cardText="【科技要闻】1、苹果正在谈判将 Gemini 引入 iPhone  2、英伟达发布新 AI GPU Blackwell  3、DSCC：华为第一季度折叠屏份额或超越三星"
        item.cardTitle = "人工智能圈今天发生了哪些事儿？"
        item.cardIcon = "https://cdn.example/agent/avatar/sample_0.jpg"
        item.cardLabel = mutableListOf("热门","科技","娱乐","创新技术","硬件","Android")
        bean.cardBriefInfo = item
        setData(bean)

    }

    /**
     * Only the title changes. A later setData call overwrites it with the bean's title.
     */
    fun setTitle(headerText:String){
        title.text = headerText
    }
}
