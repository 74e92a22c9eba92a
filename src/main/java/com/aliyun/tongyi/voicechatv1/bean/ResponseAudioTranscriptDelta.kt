/*
 * Holds one JSON event read by Gson, with each snake_case key mapped to a property through
 * @SerializedName and a text fragment kept in delta.
 */
package com.aliyun.tongyi.voicechatv1.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so the class has a no-argument constructor and absent keys stay
 * null or zero; bizPayload uses the same payload type as ResponseAudioTranscriptDone.
 */
data class ResponseAudioTranscriptDelta (

    @SerializedName("content_index")
    val contentIndex: Int = 0,

    @SerializedName("delta")
    val delta: String? = null,

    @SerializedName("event_id")
    val eventId: String? = null,

    @SerializedName("item_id")
    val itemId: String? = null,

    @SerializedName("output_index")
    val outputIndex: Int = 0,

    @SerializedName("response_id")
    val responseId: String? = null,

    @SerializedName("type")
    val type: String? = null,

    @SerializedName("biz_payload")
    val bizPayload: ResponseAudioTranscriptDoneBizPayload? = null

)
