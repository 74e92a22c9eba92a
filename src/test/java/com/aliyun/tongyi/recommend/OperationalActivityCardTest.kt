/*
 * Builds the operational activity card under the app theme with a listener that records only
 * onCardClick. After the sample data is set, the news item is given a new CardBean, and a tap on
 * its root must hand that bean to the listener.
 */
package com.aliyun.tongyi.recommend

import android.view.ContextThemeWrapper
import android.view.View
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.CardBean
import com.aliyun.tongyi.beans.MarketBean
import com.aliyun.tongyi.beans.NewsItem
import com.aliyun.tongyi.recommend.v2.RecommendCardListener
import com.aliyun.tongyi.recommend.v2.operational_activities.OperationalActivityRecommendCardFacadeView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The recommendation card that stacks an activity news card above a book card. */
@RunWith(RobolectricTestRunner::class)
class OperationalActivityCardTest {

    /** The sample card opens and a tap on its news card reaches the card's listener. */
    @Test
    fun sampleCardHandsOnATapOnItsNewsCard() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val view = OperationalActivityRecommendCardFacadeView(context)
        val tapped = mutableListOf<CardBean>()
        // Only onCardClick records anything; the other callbacks are left empty so only a news tap
        // can change the list.
        view.setItemClick(object : RecommendCardListener {
            override fun onCardClick(cardBean: CardBean) {
                tapped.add(cardBean)
            }

            override fun onBookCardChange(cardBean: CardBean) {}

            override fun onMarketNewsClick(marketBean: MarketBean?, item: NewsItem?) {}

            override fun onBookCardPlay(bean: CardBean, isPlay: Boolean) {}
        })
        view.setMockData()
        val card = CardBean()
        // A new CardBean replaces the sample one, so the listener must receive the bean given
        // here.
        view.b.newsItem.setData(card)
        view.b.newsItem.findViewById<View>(R.id.news_root).performClick()
        assertEquals(listOf(card), tapped)
    }
}
