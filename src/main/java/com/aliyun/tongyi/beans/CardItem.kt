package com.aliyun.tongyi.beans

import java.io.Serializable

/**
 * The content of a [CardBean]: title, text, icon and labels, a book's audio, and for a news card
 * its news items, the activity news items and the market (operating) items shown among them.
 */
class CardItem : Serializable {
    var cardTitle: String? = null

    var cardText: String? = null

    var cardIcon: String? = null

    var cardLabel: List<String>? = null

    var audioUrl: String? = null

    var newsItems: List<NewsItem>? = null

    var activityCardTitle: String? = null

    var activityNewsItems: List<NewsItem>? = null

    var marketInfo: MarketInfo? = null

    /** The title of the header row of the activity list, chosen by [setHeaderTitle]. */
    private var headerTitle: String? = null

    /** The market items that go on top of a news card. */
    class MarketInfo : Serializable {
        var marketInfoItemList: List<MarketBean>? = null
    }

    /** The activity's own title wins over the card title when it has one. */
    fun setHeaderTitle(cardTitle: String?, activityCardTitle: String?) {
        headerTitle = if (activityCardTitle.isNullOrEmpty()) cardTitle else activityCardTitle
    }

    /** Market items first, then the news items, as rows of one list. */
    fun getPackedMarketAndNews(marketList: List<MarketBean>?, newsList: List<NewsItem>): List<ListItem> {
        val items = ArrayList<ListItem>()
        marketList?.forEach { items.add(ListItem.MarketItem(it)) }
        newsList.forEach { items.add(ListItem.NewItem(it)) }
        return items
    }

    /**
     * The rows of the activity card: a header row (view type 0) with the header title, the market
     * items, then the activity news items, or the card's news items when there are none; news rows
     * have view type 1.
     */
    fun getPackedMarketAndOperationalActivityNews(
        marketList: List<MarketBean>?,
        activityNewsItems: List<NewsItem>?,
        newsItems: List<NewsItem>?
    ): List<ListItem> {
        val items = ArrayList<ListItem>()
        items.add(ListItem.NewItem(NewsItem(newsTitle = headerTitle ?: cardTitle, viewType = 0)))
        marketList?.forEach { items.add(ListItem.MarketItem(it)) }
        val news = if (activityNewsItems.isNullOrEmpty()) newsItems else activityNewsItems
        news?.forEach { items.add(ListItem.NewItem(it.copy(viewType = 1))) }
        return items
    }
}
