/*
 * Gson-mapped voice event carrying session and message ids, an event type, a finished flag, and
 * bizPayload kept as an unparsed string.
 */
package com.aliyun.tongyi.oralpractice.entity

import com.google.gson.annotations.SerializedName

data class VoiceBizEvent(
    @SerializedName("sessionId")
    val sessionId: String?,

    @SerializedName("voiceChatSessionId")
    val voiceChatSessionId: String?,

    @SerializedName("msgId")
    val msgId: String?,

    @SerializedName("eventType")
    val eventType: String,

    @SerializedName("finished")
    val finished: Boolean,

    @SerializedName("bizPayload")
    val bizPayload: String?
)
