package com.aliyun.tongyi.beans

/** A row of a news card's list: a market item or a news item. */
sealed class ListItem {
    data class MarketItem(val marketBean: MarketBean) : ListItem()

    data class NewItem(val newBean: NewsItem) : ListItem()
}
