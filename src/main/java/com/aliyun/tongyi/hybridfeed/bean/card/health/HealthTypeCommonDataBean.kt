package com.aliyun.tongyi.hybridfeed.bean.card.health

/**
 * Data of a health row other than "health_info": its name, the time picked for it (milliseconds,
 * 0 when none) and its state ("None" when the user has none).
 */
class HealthTypeCommonDataBean {
    var name: String? = null
    var time: Long = 0L
    var state: String? = null
}
