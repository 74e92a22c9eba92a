/*
 * Maps a promotion block from JSON through fastjson; every field is nullable, so an absent key
 * gives null.
 */
package com.alrivik.chat_native.contentview.markdown.card.model

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

/**
 * Keep stops code shrinking from removing or renaming the class.
 */
@Keep
data class TrafficPromotionInfo(
    // 推广价格
    @JSONField(name = "promotionPrice")
    val promotionPrice: Int?,
    // 推广描述
    @JSONField(name = "promotionDesc")
    val promotionDesc: String?,
    // 推广标题
    @JSONField(name = "promotionTitle")
    val promotionTitle: String?
)
