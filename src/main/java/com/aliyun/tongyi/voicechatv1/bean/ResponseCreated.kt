/*
 * Maps a response-created event for Gson: event id, type and nested Response, each null when
 * absent.
 */
package com.aliyun.tongyi.voicechatv1.bean

import com.google.gson.annotations.SerializedName

data class ResponseCreated constructor(
    @SerializedName("event_id")
    val eventId: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("response")
    val response: Response? = null
)
