/*
 * Gson-mapped event that carries one output Item, with its type defaulting to the
 * response.output_item.added event name.
 */
package com.aliyun.tongyi.voicechatv1.bean

import com.google.gson.annotations.SerializedName

data class ResponseOutputItemAdded(
    @SerializedName("event_id")
    val eventId: String? = null,
    @SerializedName("item")
    val item: Item? = null,
    @SerializedName("type")
    val type: String? = "response.output_item.added"
)
