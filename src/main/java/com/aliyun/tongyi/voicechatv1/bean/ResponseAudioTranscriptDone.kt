/*
 * Holds one JSON event read by Gson, with the same identifying keys as
 * ResponseAudioTranscriptDelta but a transcript string where that class has delta.
 */
package com.aliyun.tongyi.voicechatv1.bean

import com.google.gson.annotations.SerializedName

/**
 * Defaults on all parameters give a no-argument constructor, so keys missing from the JSON leave
 * the indexes at zero and the strings and bizPayload null.
 */
data class ResponseAudioTranscriptDone (

    @SerializedName("content_index")
    val contentIndex: Int = 0,

    @SerializedName("event_id")
    val eventId: String? = null,

    @SerializedName("item_id")
    val itemId: String? = null,

    @SerializedName("output_index")
    val outputIndex: Int = 0,

    @SerializedName("response_id")
    val responseId: String? = null,

    @SerializedName("transcript")
    val transcript: String? = null,

    @SerializedName("type")
    val type: String? = null,

    @SerializedName("biz_payload")
    val bizPayload: ResponseAudioTranscriptDoneBizPayload? = null

)
