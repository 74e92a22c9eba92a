package com.aliyun.tongyi.hybridfeed.bean.card.health

/**
 * One row of the health cards (fill-in and saved): its type ("health_info", "health_surgery",
 * ...), its data as a JSON string (a HealthTypeCommonDataBean, or a HealthTypeInfoDataBean for
 * "health_info") and the card's button action.
 */
class HealthTypeItemBean {
    var type: String? = null
    var data: String? = null
    var action: HealthTypeActionBean? = null
}

/**
 * The button of a health card: its label, and whether the card was saved already.
 */
class HealthTypeActionBean {
    var text: String? = null
    var isSaved: Boolean? = null
}
