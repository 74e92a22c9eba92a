package com.aliyun.tongyi.beans

import java.io.Serializable

/**
 * One recommendation card of the chat home: a news card or a book card (see [CardType]), with its
 * content in [cardBriefInfo]. cardUIStyleType picks the card's layout ("version1", "version2").
 */
class CardBean : Serializable {
    var id: String = ""

    var cardType: String? = null

    var cardSource: String? = null

    var cardUIStyleType: String? = null

    var cardBriefInfo: CardItem? = null
}
