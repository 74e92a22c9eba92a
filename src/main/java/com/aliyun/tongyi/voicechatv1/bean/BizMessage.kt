/*
 * Decodes a Gson event with the same four fields as BizLLMMessageDone.
 */
package com.aliyun.tongyi.voicechatv1.bean

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class BizMessage(
    @SerializedName("event_id")
    val eventId: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("item_id")
    val itemId: String? = null,
    @SerializedName("biz_payload")
    val bizPayload: JsonObject? = null,
)
