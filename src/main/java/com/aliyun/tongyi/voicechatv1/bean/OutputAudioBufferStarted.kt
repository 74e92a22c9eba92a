/*
 * Gson maps the JSON keys event_id, item_id, response_id and type onto nullable strings that stay
 * null when a key is absent.
 */
package com.aliyun.tongyi.voicechatv1.bean

import com.google.gson.annotations.SerializedName

data class OutputAudioBufferStarted(
        @SerializedName("event_id")
        val eventId: String? = null,
        @SerializedName("item_id")
        val itemId: String? = null,
        @SerializedName("response_id")
        val responseId: String? = null,
        @SerializedName("type")
        val type: String? = null
)
