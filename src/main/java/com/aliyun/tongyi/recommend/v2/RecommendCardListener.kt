/*
 * Callbacks a recommendation card view forwards from its news and book children: card taps, book
 * change and play, and market news taps.
 */
package com.aliyun.tongyi.recommend.v2

import com.aliyun.tongyi.beans.CardBean
import com.aliyun.tongyi.beans.MarketBean
import com.aliyun.tongyi.beans.NewsItem

interface RecommendCardListener {
    fun onCardClick(cardBean: CardBean)
    fun onBookCardChange(cardBean: CardBean)
    fun onMarketNewsClick(marketBean: MarketBean?, item: NewsItem?)
    fun onBookCardPlay(bean: CardBean, isPlay: Boolean)
}
