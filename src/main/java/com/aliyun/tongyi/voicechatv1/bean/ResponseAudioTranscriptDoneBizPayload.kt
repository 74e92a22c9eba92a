/*
 * Holds the payload of a transcript-done event mapped by Gson; every field is nullable and
 * defaults to null, so JSON keys that are absent stay null.
 */
package com.aliyun.tongyi.voicechatv1.bean

import com.google.gson.annotations.SerializedName

data class ResponseAudioTranscriptDoneBizPayload constructor(
    @SerializedName("delta")
    val delta: String? = null,
    @SerializedName("delta_type")
    val deltaType: String? = null,
    @SerializedName("role")
    val role: String? = null,
    @SerializedName("parent_msg_id")
    val parentMsgId: String? = null,
    @SerializedName("msg_id")
    val msgId: String? = null
)
