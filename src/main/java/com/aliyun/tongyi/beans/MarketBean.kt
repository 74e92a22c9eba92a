package com.aliyun.tongyi.beans

import java.io.Serializable

/**
 * One market (operating) line of a news card: its title with gradient colours (hex without '#'),
 * dot colour, image and background, and what a click does (actionType with linkUrl, or the prompt
 * to fill in or send).
 */
class MarketBean : Serializable {
    var newsTitle: String? = null

    var color: String? = null

    var startColor: String? = null

    var endColor: String? = null

    var image: String? = null

    var characterBackGroundImage: String? = null

    var actionType: String? = null

    var linkUrl: String? = null

    var backOrSendPrompt: String? = null

    var cardTitle: String? = null

    var bizExtInfo: String? = null

    fun getTitleInBizExtInfo(bizExtInfo: String?, cardTitle: String?): String? =
        putTitleInBizExtInfo(bizExtInfo, cardTitle)
}
