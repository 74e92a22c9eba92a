/*
 * Holds an image string for Gson to serialize under "image", with "type", "mime_type" and
 * "event_id" keys filled from defaults.
 */
package com.aliyun.tongyi.voicechatv1.bean

import com.aliyun.tongyi.kit.utils.IdUtils
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatWebRtcRequestType
import com.google.gson.annotations.SerializedName

/**
 * Defaults run on each construction, so every omitted eventId gets a fresh IdUtils.createUUID()
 * call.
 */
data class InputImageBufferAppend(
    @SerializedName("image")
    val image: String?,
    @SerializedName("type")
    val type: String? = EnumVoiceChatWebRtcRequestType.INPUT_IMAGE_BUFFER_APPEND.id,
    @SerializedName("mime_type")
    val mimeType: String? = "url",
    @SerializedName("event_id")
    val eventId: String? = IdUtils.createUUID()
)
