/*
 * Holds one event decoded by Gson, mapping snake_case JSON keys such as event_id onto Kotlin
 * properties.
 */
package com.aliyun.tongyi.voicechatv1.bean

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so keys absent from the JSON stay null.
 */
data class BizLLMMessageDone(
    @SerializedName("event_id")
    val eventId: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("item_id")
    val itemId: String? = null,
    @SerializedName("biz_payload")
    val bizPayload: JsonObject? = null,
)
