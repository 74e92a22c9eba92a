/*
 * Same shape as the image request: a video string under "video", with type, mime_type and event_id
 * taken from defaults unless given.
 */
package com.aliyun.tongyi.voicechatv1.bean

import com.aliyun.tongyi.kit.utils.IdUtils
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatWebRtcRequestType
import com.google.gson.annotations.SerializedName

/**
 * The type comes from the INPUT_VIDEO_BUFFER_APPEND enum id, and mimeType falls back to the
 * literal "url".
 */
data class InputVideoBufferAppend(
    @SerializedName("video") val video: String?,
    @SerializedName("type") val type: String? = EnumVoiceChatWebRtcRequestType.INPUT_VIDEO_BUFFER_APPEND.id,
    @SerializedName("mime_type") val mimeType: String? = "url",
    @SerializedName("event_id") val eventId: String? = IdUtils.createUUID()
)
