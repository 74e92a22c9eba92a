package com.aliyun.tongyi.hybridfeed.bean.card.health

/**
 * Data of the "health_info" row: gender (1 for male), birthday (milliseconds), height in cm,
 * weight in kg and how often the user exercises ("large", "medium", "mid", "seldom").
 */
class HealthTypeInfoDataBean {
    var gender: Int = 0
    var birthday: Long = 0L
    var height: Float = 0f
    var weight: Float = 0f
    var exiseFrequency: String? = null
}
