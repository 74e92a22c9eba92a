/*
 * A LinearLayout for the home screen that switches between a plain recommendation list and a card
 * area. The list is shown through a RecyclerView adapter. The cards are drawn by one of two card
 * layouts, chosen by a background flag read once at construction. Callers push content through the
 * setters, and each setter also toggles which containers are visible. The single listener given to
 * setItemClick is passed to the adapter, and card events are forwarded to it at the moment they
 * happen.
 */
package com.aliyun.tongyi.recommend

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.aliyun.tongyi.ConversationActivity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.AssistantBean
import com.aliyun.tongyi.beans.CardBean
import com.aliyun.tongyi.beans.MarketBean
import com.aliyun.tongyi.beans.NewsItem
import com.aliyun.tongyi.beans.RecommendBean
import com.aliyun.tongyi.databinding.ViewRecomendHomeBinding
import com.aliyun.tongyi.markwon.MarkdownRenderer2
import com.aliyun.tongyi.recommend.v2.RecommendCardListener

/**
 * JvmOverloads generates the (Context) and (Context, AttributeSet) constructors as well, so the
 * view can be created from code or from XML.
 */
class RecommendView @JvmOverloads constructor(private val ctx: Context, attrs: AttributeSet?= null, defStyle:Int = 0) : LinearLayout(ctx, attrs, defStyle) {

    /**
     * Created together with the view; setData fills it and setItemClick hands it the same
     * listener.
     */
    private var mAdapter:RecommendAdapter = RecommendAdapter(ctx)
    private var mListener: ItemClick?=null
    private val inflater:LayoutInflater = LayoutInflater.from(ctx)
    private var cardList:List<CardBean>?=null
    private var recommendData:MutableList<RecommendBean.DataBean>?=null
    private var assistantData : AssistantBean?=null
    /**
     * Defaults to true; when true, cardLayoutV2 is used for cards, otherwise
     * cardLayoutOperationalActivity is used.
     */
    private  var isDefaultBg : Boolean = true
    var b: ViewRecomendHomeBinding

    init {
        // Passing this as the root attaches the inflated layout as children of this view, and bind
        // then looks up its child views.
        val view = inflater.inflate(R.layout.view_recomend_home, this)
        b = ViewRecomendHomeBinding.bind(view)
        initView(ctx)
        // Evaluated only once, after initView. If the context is not a ConversationActivity, the
        // flag stays true, and later background changes never switch the card layout.
        isDefaultBg = (ctx as? ConversationActivity)?.isDefaultBg() ?: true
    }
    private fun initView(context: Context) {
        val linearLayoutManager = LinearLayoutManager(context)
        b.homeRecycler.layoutManager = linearLayoutManager
        b.homeRecycler.adapter = mAdapter
        // Clicks on the exchange button are dropped until a listener has been set.
        b.homeExchange.setOnClickListener {
            if( mListener!=null) {
                mListener!!.onChangeClick()
            }
        }
    }

    /**
     * 助手数据更新
     */
    fun setAssistantData(data : AssistantBean?){
        // Null still shows the assistant layout and passes it null, while the previously stored
        // assistantData field is left unchanged.
        if (data == null) {
            b.assistantLayout.visibility = VISIBLE
            b.assistantLayout.setAssistant(null)
        }else{
            this.assistantData = data
            // 设置数据
            assistantData?.let {
                b.assistantLayout.setAssistant(it);
                b.assistantLayout.visibility = VISIBLE
            }
        }
    }

    /**
     * Switches to card mode by hiding the list and the older card container and showing
     * card2Control. Only the card layout chosen by isDefaultBg is made visible; the other one is
     * not hidden here.
     */
    fun setCardListData(cardList: List<CardBean>?) {
        b.apply {
            commonRecommend.visibility = View.GONE
            cardControl.visibility = View.GONE
            card2Control.visibility = View.VISIBLE
            this@RecommendView.cardList = cardList
            if (isDefaultBg) {
                cardLayoutV2.visibility = View.VISIBLE
                cardLayoutV2.setCardListData(this@RecommendView.cardList)
                // The forwarding object reads mListener on every event, so a listener set after
                // this call still receives card events.
                cardLayoutV2.setItemClick(object :RecommendCardListener{
                    override fun onBookCardChange(bean: CardBean) {
                        mListener?.onBookCardChange(bean)
                    }

                    override fun onBookCardPlay(bean: CardBean, isPlay: Boolean) {
                        mListener?.onBookCardPlay(bean, isPlay)
                    }

                    override fun onCardClick(bean: CardBean) {
                        mListener?.onCardClick(bean)
                    }

                    override fun onMarketNewsClick(parentBean: MarketBean?, item: NewsItem?) {
                        mListener?.onMarketNewsClick(parentBean, item)
                    }
                })
            } else {
                cardLayoutOperationalActivity.visibility = View.VISIBLE
                cardLayoutOperationalActivity.setCardListData(this@RecommendView.cardList)
                cardLayoutOperationalActivity.setItemClick(object :RecommendCardListener{
                    override fun onBookCardChange(bean: CardBean) {
                        mListener?.onBookCardChange(bean)
                    }

                    override fun onBookCardPlay(bean: CardBean, isPlay: Boolean) {
                        mListener?.onBookCardPlay(bean, isPlay)
                    }

                    override fun onCardClick(bean: CardBean) {
                        mListener?.onCardClick(bean)
                    }

                    override fun onMarketNewsClick(parentBean: MarketBean?, item: NewsItem?) {
                        mListener?.onMarketNewsClick(parentBean, item)
                    }
                })
            }
        }
    }

    /**
     * Unlike setCardListData, this leaves cardControl and the stored cardList untouched.
     */
    fun setCardViewLoading() {
        b.apply {
            commonRecommend.visibility = View.GONE
            card2Control.visibility = View.VISIBLE
            if(isDefaultBg) {
                cardLayoutV2.visibility = View.VISIBLE
                cardLayoutV2.setViewAnimLoading()
            } else {
                cardLayoutOperationalActivity.visibility = View.VISIBLE
                cardLayoutOperationalActivity.setViewAnimLoading()
            }
        }
    }

    /**
     * Null data leaves the adapter's previous contents in place but still switches the view to
     * list mode.
     */
    fun setData(data:MutableList<RecommendBean.DataBean>?) {
        this.recommendData = data
        this.recommendData?.apply {
            mAdapter.setData(this)
        }
        b.commonRecommend.visibility = View.VISIBLE
        b.cardControl.visibility = View.VISIBLE
        b.card2Control.visibility = View.GONE
        b.cardLayout.visibility = View.GONE
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    fun setItemClick(listener: ItemClick?) :RecommendView{
        this.mListener = listener
        mAdapter.setItemClick(listener)
        return this
    }

    fun setTitle(titleStr: String?) {
        // Null hides the title without rendering, so any old text remains; an empty string hides
        // the title and renders empty text into it.
        b.title.visibility = if (titleStr.isNullOrEmpty()) GONE else VISIBLE
        titleStr?.let {
            MarkdownRenderer2.getInstance().render(b.title, it)
        }
    }

    /**
     * onChangeClick comes from the exchange button, and the card callbacks are relayed from
     * whichever card layout is active.
     */
    interface ItemClick {
        /**
         * 换一批
         */
        fun onChangeClick()
        /**
         * item点击title
         */
        fun onItemClick(data: RecommendBean.DataBean?)

        /**
         * 图书打卡点击
         */
        fun onBookCardChange(bean : CardBean)

        /**
         * 卡片播放
         */
        fun onBookCardPlay(bean : CardBean,play: Boolean)
        /**
         * 卡片点击
         */
        fun onCardClick(bean : CardBean)

        fun onMarketNewsClick(parentBean: MarketBean?, item: NewsItem?)
    }

}
