/*
 * Holds one partial input-audio transcription event read by Gson, with the same key mapping and
 * null or zero defaults, carrying delta text.
 */
package com.aliyun.tongyi.voicechatv1.bean

import com.google.gson.annotations.SerializedName

data class ConversationItemInputAudioTranscriptionDelta(
    @SerializedName("type")
    val type: String? = null,

    @SerializedName("event_id")
    val eventId: String? = null,

    @SerializedName("item_id")
    val itemId: String? = null,

    @SerializedName("content_index")
    val contentIndex: Int = 0,

    @SerializedName("delta")
    val delta: String? = null,
)
