/*
 * Request event carrying a file value, with type preset to the INPUT_FILE_BUFFER_APPEND id and
 * mime_type defaulting to url.
 */
package com.aliyun.tongyi.voicechatv1.bean

import com.aliyun.tongyi.kit.utils.IdUtils
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatWebRtcRequestType
import com.google.gson.annotations.SerializedName

/**
 * Only file must be supplied, and event_id is newly generated for each instance unless passed
 * explicitly.
 */
data class InputFileBufferAppend(
    @SerializedName("file") val file: String?,
    @SerializedName("type") val type: String? = EnumVoiceChatWebRtcRequestType.INPUT_FILE_BUFFER_APPEND.id,
    @SerializedName("mime_type") val mimeType: String? = "url",
    @SerializedName("event_id") val eventId: String? = IdUtils.createUUID(),
)
