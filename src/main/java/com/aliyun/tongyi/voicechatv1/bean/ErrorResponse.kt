/*
 * Maps an error event's JSON keys type, event_id and error, and every field may be null.
 */
package com.aliyun.tongyi.voicechatv1.bean

import com.google.gson.annotations.SerializedName

data class ErrorResponse(
    @SerializedName("type") val type: String? = null,
    @SerializedName("event_id") val eventId: String? = null,
    @SerializedName("error") val error: Error? = null,
)
