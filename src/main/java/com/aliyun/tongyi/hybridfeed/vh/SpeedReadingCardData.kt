/*
 * Mutable holder built empty; every field stays null, or zero for size, until assigned.
 */
package com.aliyun.tongyi.hybridfeed.vh

// 速读卡片数据
class SpeedReadingCardData {
    var sessionId: String? = null
    var messageId: String? = null

    var id: String? = null
    var subtitles: String? = null
    var icon: String? = null
    var url: String? = null
    var title: String? = null
    /**
     * Zero also stands for an unset size, because the field cannot be null.
     */
    var size: Long = 0L
}
