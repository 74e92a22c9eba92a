/*
 * Stacks an operational-activity news view and a book view, both taken from a binding that is
 * inflated into this layout. setCardListData picks the first news and first book card from a list
 * and decides whether the book card and the divider appear. It then fills both views and stops the
 * news loading animation. Clicks from both child views go to the RecommendCardListener set by
 * setItemClick, which is read at click time. setNewsViewLoading and setViewAnimLoading drive the
 * news loading state on their own.
 */
package com.aliyun.tongyi.recommend.v2.operational_activities

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.CardBean
import com.aliyun.tongyi.beans.CardType
import com.aliyun.tongyi.beans.MarketBean
import com.aliyun.tongyi.beans.NewsItem
import com.aliyun.tongyi.databinding.ViewRecomendCardFacadeOperationalActivityBinding
import com.aliyun.tongyi.recommend.v2.BookViewV2
import com.aliyun.tongyi.recommend.v2.RecommendCardListener

class OperationalActivityRecommendCardFacadeView @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(ctx, attrs, defStyle) {

    private var cardList: List<CardBean>? = null
    private var mListener: RecommendCardListener? = null
    private val inflater = LayoutInflater.from(ctx)
    var showLoading = true
    /**
     * Declared before init, so the layout is inflated and bound before initView touches its
     * children.
     */
    var b = ViewRecomendCardFacadeOperationalActivityBinding
        .bind(inflater.inflate(R.layout.view_recomend_card_facade_operational_activity, this))

    init {
        initView(ctx)
    }

    /**
     * With a null bean the book view keeps its visibility and data, and only its click listener is
     * replaced; only the LONG type swaps the background.
     */
    private fun showBooksView(
        needShow: Boolean,
        bean: CardBean? = null,
        type: BookViewV2.TYPE = BookViewV2.TYPE.LONG,
    ) {
        if (type == BookViewV2.TYPE.LONG) {
            b.bookItem.setBackgroundResource(R.drawable.main_chat_news_bg)
        }
        bean?.let {
            if (!needShow) {
                b.bookItem.visibility = GONE
                return
            }
            b.bookItem.visibility = VISIBLE
            b.bookItem.setData(it, type)
        }
        b.bookItem.setItemClick(object : BookViewV2.ItemClick {
            override fun onChangeClick(bean: CardBean) {
                mListener?.onBookCardChange(bean)
            }

            override fun onItemClick(bean: CardBean) {
                mListener?.onCardClick(bean)
            }

            override fun onPlayClick(bean: CardBean, isPlay: Boolean) {
                mListener?.onBookCardPlay(bean = bean, isPlay = isPlay)
            }
        })
    }

    /**
     * News is filled before the book, and the loading animation is dismissed last, once the news
     * data is in place.
     */
    private fun showLoadingCardView(
        newsShow: Boolean,
        bookShow: Boolean,
        newsBean: CardBean? = null,
        bookBean: CardBean? = null,
        type: BookViewV2.TYPE,
    ) {
        b.newsItem.setBackgroundResource(R.drawable.main_chat_news_bg2)
        showNewsView(newsShow, newsBean)
        showBooksView(bookShow, bookBean, type)
        b.newsItem.onNewsLoadingDismiss()
    }

    /**
     * When hidden, the click listener is not set either.
     */
    private fun showNewsView(needShow: Boolean, newsBean: CardBean? = null) {
        if (!needShow) {
            b.newsItem.visibility = GONE
            return
        }
        b.newsItem.visibility = VISIBLE
        newsBean?.let {
            b.newsItem.setData(it)
        }
        b.newsItem.setItemClick(object : OperationalActivityNewsView.ItemClick {
            override fun onItemClick(bean: CardBean) {
                mListener?.onCardClick(bean)
            }

            override fun onMarketNewsItemClick(marketInfoItem: MarketBean?, newsItem: NewsItem?) {
                mListener?.onMarketNewsClick(marketInfoItem, newsItem)
            }

        })
    }

    /**
     * Finds the first index of each type and keeps -1 when none exists, so getOrNull gives null;
     * for example [BOOK, NEWS, NEWS] gives newsIndex 1 and bookIndex 0.
     */
    fun setCardListData(list: List<CardBean>?) {
        cardList = list
        var bookIndex = -1
        var newsIndex = -1
        list?.apply {
            run breaking@{
                forEachIndexed { index, bean ->
                    if (CardType.NEWS.value == bean.cardType) {
                        if (newsIndex == -1) {
                            newsIndex = index
                        }
                    } else if (CardType.BOOK.value == bean.cardType) {
                        if (bookIndex == -1) {
                            bookIndex = index
                        }
                    }
                }
            }

        }
        val newsBean = cardList?.getOrNull(newsIndex)
        var bookCardBean: CardBean? = null
        var bookShow = true

        // An empty activity list shows the divider and the book card, while a non-empty list hides
        // both; with no list, an id of -1 hides the book, and any other id or a missing news card
        // shows the divider and the book.
        newsBean?.cardBriefInfo?.activityNewsItems?.let {
            if (it.isEmpty()) {
                b.cardDivider.visibility = VISIBLE
                bookCardBean = cardList?.getOrNull(bookIndex)
            } else {
                b.cardDivider.visibility = GONE
                bookShow = false
            }
        } ?: run {
            // a news card with id -1 hides the book card
            if (newsBean?.id?.toInt() == -1) {
                bookShow = false
            } else {
                b.cardDivider.visibility = VISIBLE
                bookCardBean = cardList?.getOrNull(bookIndex)
            }
        }
        // The news view is always asked to show, and SHORT leaves the book background unchanged.
        showLoadingCardView(
            true,
            bookShow,
            cardList?.getOrNull(newsIndex),
            bookCardBean, BookViewV2.TYPE.SHORT
        )
    }

    /**
     * Starts with only the news view visible until setCardListData decides on the book card.
     */
    private fun initView(context: Context) {
        b.bookItem.visibility = GONE
        b.newsItem.visibility = VISIBLE
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    fun setItemClick(click: RecommendCardListener?): OperationalActivityRecommendCardFacadeView {
        this.mListener = click
        return this
    }

    /**
     * Only wires news clicks to the listener and sets no data.
     */
    fun setMockData(){
        b.newsItem.setItemClick(
            object : OperationalActivityNewsView.ItemClick {
                override fun onItemClick(bean: CardBean) {
                    mListener?.onCardClick(bean)
                }

                override fun onMarketNewsItemClick(marketInfoItem: MarketBean?, newsItem: NewsItem?) {
                    mListener?.onMarketNewsClick(marketInfoItem, newsItem)
                }
            }
        )
    }

    /**
     * Changes the news view's flag and visibility without starting the animation.
     */
    fun setNewsViewLoading(show:Boolean){
        b.newsItem.updateShowLoading(show)
    }

    /**
     * Plays the news loading only if that view's showLoading flag allows it, and hides the book
     * card meanwhile.
     */
    fun setViewAnimLoading(){
        b.newsItem.onNewsShowLoading()
        b.bookItem.visibility = GONE
    }


}
