/*
 * Serializable bean of four string fields, defaulting to empty, plus a nullable NewsItem.
 */
package com.aliyun.tongyi.beans

import java.io.Serializable

class NewsBean : Serializable {
    var id: String = ""

    var cardType: String = ""

    var cardSource: String = ""

    var cardAction: String = ""

    var cardBriefInfo: NewsItem? = null


}
