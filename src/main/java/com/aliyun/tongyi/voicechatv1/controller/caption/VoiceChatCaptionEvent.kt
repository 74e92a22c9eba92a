/*
 * Describes one Gson-mapped caption event: its text, tied to session, voice chat session, message
 * and item ids, plus an optional attachment.
 */
package com.aliyun.tongyi.voicechatv1.controller.caption

import com.google.gson.annotations.SerializedName

data class VoiceChatCaptionEvent(
    @SerializedName("sessionId")
    val sessionId: String?,
    @SerializedName("voiceChatSessionId")
    val voiceChatSessionId: String?,
    @SerializedName("msgId")
    val msgId: String?,
    @SerializedName("itemId")
    val itemId: String?,
    @SerializedName("eventType")
    val eventType: String,
    @SerializedName("text")
    val text: String?,
    @SerializedName("finished")
    val finished: Boolean,
    @SerializedName("attachment")
    val attachment: Attachment?,
)
