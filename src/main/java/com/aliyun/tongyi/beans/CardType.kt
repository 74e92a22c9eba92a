package com.aliyun.tongyi.beans

/**
 * Kinds of recommendation card; value is the cardType string the server sends.
 */
enum class CardType(val value: String) {
    NEWS("news_recommend"),
    BOOK("books_recommend")
}
