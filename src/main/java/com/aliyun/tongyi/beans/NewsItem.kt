package com.aliyun.tongyi.beans

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import java.io.Serializable

/**
 * One news line of a news card. color is the hex colour of its dot without '#'; viewType is the
 * row kind of the activity list (0 header, 1 news); cardId is the id of the card it came from.
 */
data class NewsItem(
    var newsTitle: String? = null,
    var color: String? = null,
    var image: String? = null,
    var viewType: Int = 1,
    var cardId: Int = 0,
    var cardTitle: String? = null,
    var bizExtInfo: String? = null
) : Serializable {

    /** A copy of this item that names the card it was clicked in. */
    fun withCardId(cardId: Int): NewsItem = copy(cardId = cardId)

    fun getTitleInBizExtInfo(bizExtInfo: String?, cardTitle: String?): String? =
        putTitleInBizExtInfo(bizExtInfo, cardTitle)
}

/**
 * The biz ext info (a JSON object text) with the card title added under "title"; without a title it
 * is returned as it is.
 */
internal fun putTitleInBizExtInfo(bizExtInfo: String?, cardTitle: String?): String? {
    if (cardTitle.isNullOrEmpty()) {
        return bizExtInfo
    }
    val ext = try {
        if (bizExtInfo.isNullOrEmpty()) JSONObject() else JSON.parseObject(bizExtInfo) ?: JSONObject()
    } catch (e: Exception) {
        JSONObject()
    }
    ext["title"] = cardTitle
    return ext.toJSONString()
}
