/*
 * Maps an event holding event_id, type, item_id and a raw JSON biz_payload; every field is
 * nullable and defaults to null, so any subset may be given.
 */
package com.aliyun.tongyi.voicechatv1.bean

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class BizLLMMessageDelta(
    @SerializedName("event_id")
    val eventId: String? = null,

    @SerializedName("type")
    val type: String? = null,

    @SerializedName("item_id")
    val itemId: String? = null,

    @SerializedName("biz_payload")
    val bizPayload: JsonObject? = null,
)
