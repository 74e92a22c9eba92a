/*
 * Shows up to two recommendation cards, a news card and a book card, with a divider between them.
 * setCardListData picks the first news card and the first book card from the list, decides which
 * of the two child views to show and which book layout to use, and hands them to
 * showLoadingCardView, which fills the children and then calls onNewsLoadingDismiss on the news
 * child. Click handlers read the listener stored by setItemClick at click time, so a listener set
 * after the data still receives clicks.
 */
package com.aliyun.tongyi.recommend.v2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.CardBean
import com.aliyun.tongyi.beans.CardType
import com.aliyun.tongyi.beans.MarketBean
import com.aliyun.tongyi.beans.NewsItem
import com.aliyun.tongyi.databinding.ViewRecomendCardFacadeTypeTwoBinding

class RecommendCardFacadeViewType2 @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(ctx, attrs, defStyle) {
    var showLoading = true
    private val inflater: LayoutInflater = LayoutInflater.from(ctx)
    private var mListener: RecommendCardListener? = null

    private var cardList: List<CardBean>? = null

    var b: ViewRecomendCardFacadeTypeTwoBinding

    init {
        // Inflating with this view as root attaches the layout's children to this LinearLayout and
        // returns this view, so the binding below binds to this view itself.
        val v = inflater.inflate(R.layout.view_recomend_card_facade_type_two, this)
        b = ViewRecomendCardFacadeTypeTwoBinding.bind(v)
        initView(ctx)
    }

    private fun initView(context: Context) {
        b.bookItem.visibility = VISIBLE
        b.newsItem.visibility = VISIBLE
    }

    /**
     * Shows or hides the book child. The LONG layout also gets the main_chat_news_bg background,
     * while SHORT leaves the background unchanged. A null bean still shows the child but keeps its
     * earlier data. Each call sets a new click handler in place of the earlier one.
     */
    private fun showBooksView(
        flag: Boolean,
        bookBean: CardBean? = null,
        type: BookViewV2.TYPE = BookViewV2.TYPE.LONG
    ) {
        if (!flag) {
            b.bookItem.visibility = GONE
            return
        }
        b.bookItem.visibility = VISIBLE
        if (type == BookViewV2.TYPE.LONG) {
            b.bookItem.setBackgroundResource(R.drawable.main_chat_news_bg)
        }
        if (bookBean != null) {
            b.bookItem.setData(bookBean, type)
        }

        // Each callback checks mListener when the click happens, so while no listener is set,
        // clicks do nothing.
        b.bookItem.setItemClick(object : BookViewV2.ItemClick {
            override fun onItemClick(bookBean: CardBean) {
                if (mListener != null) {
                    mListener!!.onCardClick(bookBean)
                }
            }

            override fun onChangeClick(bookBean: CardBean) {
                if (mListener != null) {
                    mListener!!.onBookCardChange(bookBean)
                }
            }

            override fun onPlayClick(bookBean: CardBean, isPlay: Boolean) {
                if (mListener != null) {
                    mListener!!.onBookCardPlay(bookBean, isPlay)
                }
            }
        })
    }

    /**
     * Sets the news background first, then shows or hides each child. onNewsLoadingDismiss is
     * called last, after the new data is in place.
     */
    private fun showLoadingCardView(
        newsShow: Boolean,
        bookShow: Boolean,
        newsBean: CardBean? = null,
        bookBean: CardBean? = null,
        type: BookViewV2.TYPE
    ) {

        b.newsItem.setBackgroundResource(R.drawable.main_chat_news_bg2)

        showNewsView(newsShow, newsBean)
        showBooksView(bookShow, bookBean, type)

        b.newsItem.onNewsLoadingDismiss()
    }

    /**
     * Follows the same pattern as showBooksView for the news child. With flag false the child is
     * hidden. Otherwise it is shown, filled only when a bean is given, and given a handler that
     * forwards card clicks and market news clicks.
     */
    private fun showNewsView(flag: Boolean, newsBean: CardBean? = null) {
        if (!flag) {
            b.newsItem.visibility = GONE
            return
        }
        b.newsItem.visibility = VISIBLE
        if (newsBean != null) {
            b.newsItem.setData(newsBean)
        }
        b.newsItem.setItemClick(object : NewsViewType2.ItemClick {
            override fun onItemClick(data: CardBean) {
                if (mListener != null) {
                    mListener!!.onCardClick(data)
                }
            }

            override fun onMarketNewsClick(data: MarketBean?, newsBean: NewsItem?) {
                if (mListener != null) {
                    mListener!!.onMarketNewsClick(data, newsBean)
                }
            }
        })
    }

    /**
     * Keeps the index of the first NEWS card and the first BOOK card, or -1 when there is none,
     * plus a bit mask where 2 means news and 1 means book. Later cards of the same type are
     * ignored. Example: [BOOK, NEWS, BOOK] gives bookType 0, newsType 1 and mask 3.
     */
    fun setCardListData(result: List<CardBean>?) {
        cardList = result
        var isType = 0
        var newsType = -1
        var bookType = -1
        if (result != null) {
            for (i in result.indices) {
                val item = result[i]
                if (CardType.NEWS.value == item.cardType) {
                    if (newsType == -1) {
                        newsType = i
                        isType = isType or 2
                    }
                } else if (CardType.BOOK.value == item.cardType) {
                    if (bookType == -1) {
                        bookType = i
                        isType = isType or 1
                    }
                }
            }
        }
        // Mask 1 or 2 shows the single card in the LONG layout with no divider. Mask 3 goes to the
        // else branch, and so does mask 0, which comes from a null or empty list or one with no
        // news or book card.
        when (isType) {
            1 -> {
                if (cardList != null && cardList!!.getOrNull(bookType) != null) {
                    b.cardDivider.visibility = GONE
                    showLoadingCardView(
                        false,
                        true,
                        null,
                        cardList!!.getOrNull(bookType),
                        BookViewV2.TYPE.LONG
                    )
                }
            }
            2 -> {
                if (cardList != null && cardList!!.getOrNull(newsType) != null) {
                    b.cardDivider.visibility = GONE
                    showLoadingCardView(
                        true,
                        false,
                        cardList!!.getOrNull(newsType),
                        null,
                        BookViewV2.TYPE.LONG
                    )
                }
            }
            else -> {
                // Both children are shown with the divider and the SHORT book layout. With mask 0
                // both indices are -1, so getOrNull returns null and the children keep their
                // earlier data.
                b.cardDivider.visibility = VISIBLE
                showLoadingCardView(
                    true,
                    true,
                    cardList?.getOrNull(newsType),
                    cardList?.getOrNull(bookType),
                    BookViewV2.TYPE.SHORT
                )
            }
        }
    }

    /**
     * Returns this so the call can be chained.
     */
    fun setItemClick(listener: RecommendCardListener?): RecommendCardFacadeViewType2 {
        mListener = listener
        return this
    }

    /**
     * Fills both children with their own mock data and forwards clicks the same way as the real
     * handlers, except that market news clicks are dropped.
     */
    fun setMockData() {
        b.newsItem.setMockData()
        b.newsItem.setItemClick(object : NewsViewType2.ItemClick {
            override fun onItemClick(data: CardBean) {
                if (mListener != null) {
                    mListener!!.onCardClick(data)
                }
            }

            override fun onMarketNewsClick(data: MarketBean?, newsBean: NewsItem?) {}
        })

        b.bookItem.setMockData()
        b.bookItem.setItemClick(object : BookViewV2.ItemClick {
            override fun onItemClick(data: CardBean) {
                if (mListener != null) {
                    mListener!!.onCardClick(data)
                }
            }

            override fun onChangeClick(data: CardBean) {
                if (mListener != null) {
                    mListener!!.onBookCardChange(data)
                }
            }

            override fun onPlayClick(bookBean: CardBean, isPlay: Boolean) {
                if (mListener != null) {
                    mListener!!.onBookCardPlay(bookBean, isPlay)
                }
            }
        })
    }

    /**
     * 是否需要显示新闻数据显示loading效果
     */
    fun setNewsViewLoading(needLoading: Boolean) {
        b.newsItem.updateShowLoading(needLoading)
    }

    /**
     * Starts the news child's loading state and hides the book child. The next setCardListData
     * decides again which children are visible.
     */
    fun setViewAnimLoading() {
        b.newsItem.onNewsShowLoading()
        b.bookItem.visibility = GONE
    }

}
