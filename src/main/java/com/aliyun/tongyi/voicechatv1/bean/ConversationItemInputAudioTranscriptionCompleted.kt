/*
 * Holds a completed input-audio transcription event mapped by Gson from snake_case JSON keys;
 * absent keys leave strings null and contentIndex zero.
 */
package com.aliyun.tongyi.voicechatv1.bean

import com.google.gson.annotations.SerializedName

data class ConversationItemInputAudioTranscriptionCompleted(
    @SerializedName("type")
    val type: String? = null,

    @SerializedName("event_id")
    val eventId: String? = null,

    @SerializedName("item_id")
    val itemId: String? = null,

    @SerializedName("transcript")
    val transcript: String? = null,

    @SerializedName("content_index")
    val contentIndex: Int = 0,
)
