/*
 * Shows at most one book card and one news card picked from a list of CardBeans. setCardListData
 * scans the list for the first card of each type, records which were found in a bitmask and
 * chooses a layout from it. A book alone is shown in LONG form and news alone on its own. When
 * both are present they are separated by a divider and the book uses SHORT form. Clicks in the
 * child views are forwarded to the RecommendCardListener set through setItemClick, which is read
 * at click time, so it may be set before or after the data.
 */
package com.aliyun.tongyi.recommend

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.CardBean
import com.aliyun.tongyi.beans.CardType
import com.aliyun.tongyi.databinding.ViewRecomendCardFacadeBinding
import com.aliyun.tongyi.recommend.v2.BookViewV2
import com.aliyun.tongyi.recommend.v2.RecommendCardListener

class RecommendCardFacadeView : LinearLayout{

    private var mListener: RecommendCardListener? = null
    private var cardList: List<CardBean>? = null
    private val ctx: Context
    /**
     * Binding over the facade itself, giving typed access to bookItem, newsItem and cardDivider.
     */
    var b:ViewRecomendCardFacadeBinding
    private val inflater: LayoutInflater
    @JvmOverloads
    constructor(ctx: Context, attributes: AttributeSet? = null, defStyle: Int = 0):super(ctx,attributes,defStyle){
        this.ctx = ctx
        inflater = LayoutInflater.from(ctx)
        // inflate with this as root attaches the layout and returns this view, so bind finds the
        // child ids inside the facade.
        b = ViewRecomendCardFacadeBinding.bind(inflater.inflate(R.layout.view_recomend_card_facade, this))
        
        initView(ctx)
    }

    private fun initView(context: Context) {
        // All children stay hidden until setCardListData decides which ones to show.
        b.bookItem.visibility = View.GONE
        b.cardDivider.visibility = View.GONE
        b.newsItem.visibility = View.GONE
    }

    private fun showBooksView(needShow: Boolean, bean: CardBean? = null, type:BookViewV2.TYPE = BookViewV2.TYPE.LONG) {
        if (!needShow) {
            b.bookItem.visibility = View.GONE
        } else {
            b.bookItem.visibility = View.VISIBLE
            // Only the LONG form sets a background here. SHORT leaves whatever background the view
            // already has.
            if(type == BookViewV2.TYPE.LONG){
                b.bookItem.setBackgroundResource(R.drawable.main_chat_news_bg)
            }
            // With a null bean the view is made visible but keeps its previous data.
            bean?.let {
                b.bookItem.setData(it,type)
            }
            // The click handler is replaced on every show. Each callback reads mListener when
            // clicked, so a listener set later still receives events.
            b.bookItem.setItemClick(object : BookViewV2.ItemClick {
                override fun onChangeClick(bean: CardBean) {
                    mListener?.onBookCardChange(bean)
                }

                override fun onItemClick(bean: CardBean) {
                    mListener?.onCardClick(bean)
                }

                override fun onPlayClick(bean: CardBean, isPlay: Boolean) {
                    mListener?.onBookCardPlay(bean, isPlay)
                }
            })
        }
    }

    private fun showNewsView(needShow: Boolean, newsBean: CardBean? = null) {
        if (!needShow) {
            b.newsItem.visibility = View.GONE
        } else {
            b.newsItem.visibility = View.VISIBLE
            newsBean?.let {
                b.newsItem.setData(it)
            }
            b.newsItem.setItemClick(object: NewsView.ItemClick{
                override fun onItemClick(bean: CardBean) {
                    mListener?.onCardClick(bean)
                }
            })
        }
    }

    fun setCardListData(list: List<CardBean>?) {
        cardList = list
        var bookIndex = -1
        var newsIndex = -1
        // bit 0x01: a book card is present, bit 0x02: a news card is present
        var mask = 0
        // Only the first card of each type is kept; later duplicates and other card types are
        // ignored. For example, [NEWS, BOOK, NEWS] gives newsIndex 0, bookIndex 1 and mask 0x03.
        list?.forEachIndexed { index, cardBean ->
            if (cardBean.cardType == CardType.NEWS.value) {
                if (newsIndex == -1) {
                    mask = mask or 0x02
                    newsIndex = index
                }
            } else if (cardBean.cardType == CardType.BOOK.value) {
                if (bookIndex == -1) {
                    mask = mask or 0x01
                    bookIndex = index
                }
            }
        }
        when (mask) {
            0x01 -> {
                // getOrNull guards the index even though it was recorded from this same list.
                cardList?.getOrNull(bookIndex)?.apply {
                    showBooksView(true, this, BookViewV2.TYPE.LONG)
                    b.cardDivider.visibility = View.GONE
                    showNewsView(false)
                }
            }

            0x02 -> {
                cardList?.getOrNull(newsIndex)?.apply {
                    b.cardDivider.visibility = View.GONE
                    showBooksView(false)
                    showNewsView(true, this)
                }
            }

            else -> {
                // This branch handles mask 0x03 and also mask 0, which covers a null list, an
                // empty list or a list with no matching types. For mask 0 both indices stay -1,
                // getOrNull returns null and nothing is shown or hidden, so children left visible
                // by an earlier call stay visible.
                b.cardDivider.visibility = if (mask == 0x03) View.VISIBLE else View.GONE
                cardList?.getOrNull(newsIndex)?.apply {
                    showNewsView(true, this)
                }
                cardList?.getOrNull(bookIndex)?.apply {
                    // When both card types are present the book takes the compact SHORT form
                    // beside the news card.
                    showBooksView(true, this, BookViewV2.TYPE.SHORT)
                }
            }
        }
    }









    /**
     * Returns this so the call can be chained. Passing null stops forwarding of all card events.
     */
    fun setItemClick(click: RecommendCardListener?):RecommendCardFacadeView {
        mListener = click
        return this
    }

    /**
     * Fills both children with locally built data and wires their clicks, but changes no
     * visibility; initView hid both, so this alone does not make them visible.
     */
    fun setMockData() {
        b.newsItem.apply {
            setMockData()
            setItemClick(object: NewsView.ItemClick{
                override fun onItemClick(bean: CardBean) {
                    mListener?.onCardClick(bean)
                }
            })
        }

        b.bookItem.apply {
            setMockData()
            setItemClick(object: BookViewV2.ItemClick{
                override fun onChangeClick(bean: CardBean) {
                    mListener?.onBookCardChange(bean)

                }

                override fun onItemClick(bean: CardBean) {
                    mListener?.onCardClick(bean)
                }

                override fun onPlayClick(bean: CardBean, isPlay: Boolean) {
                    mListener?.onBookCardPlay(bean,isPlay)
                }

            })
        }
    }

    interface Listener{
        fun onCardClick(cardBean: CardBean)
        fun onBookCardChange(cardBean: CardBean)
        fun onBookCardPlay(bean: CardBean, isPlay: Boolean)

    }
}
