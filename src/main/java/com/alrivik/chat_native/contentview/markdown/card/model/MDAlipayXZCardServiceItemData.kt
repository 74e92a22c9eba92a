/*
 * Carries one service entry of a markdown card, which fastjson fills from the JSON key named on
 * each property; any missing key leaves that field null.
 */
package com.alrivik.chat_native.contentview.markdown.card.model

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

/**
 * Keep stops code shrinking from removing or renaming the class and its fields.
 */
@Keep
data class MDAlipayXZCardServiceItemData(
    @JSONField(name = "icon")
    val icon: String?,
    @JSONField(name = "title")
    val title: String?,
    @JSONField(name = "content")
    val content: String?,
    @JSONField(name = "extendContent")
    val extendContent: String?,
    @JSONField(name = "actionText")
    val actionText: String?,
    @JSONField(name = "actionUrl")
    val actionUrl: String?,
    @JSONField(name = "actionUrlNotInstall")
    val actionUrlNotInstall: String?
)
