/*
 * Reads only an event's type and event_id keys, and both default to null.
 */
package com.aliyun.tongyi.voicechatv1.bean

import com.google.gson.annotations.SerializedName

data class GeneralResponse(
    @SerializedName("type") val type: String? = null,
    @SerializedName("event_id") val eventId: String? = null,
)
