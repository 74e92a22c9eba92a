/*
 * Builds a response-cancel request for Gson to serialize; callers must give the response id, while
 * the type and event id are filled in by default.
 */
package com.aliyun.tongyi.voicechatv1.bean

import com.aliyun.tongyi.kit.utils.IdUtils
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatWebRtcRequestType
import com.google.gson.annotations.SerializedName

data class ResponseCancelRequest constructor(
    @SerializedName("response_id")
    val responseId: String?,
    @SerializedName("type")
    val type: String? = EnumVoiceChatWebRtcRequestType.RESPONSE_CANCEL.id,
    @SerializedName("event_id")
    val eventId: String? = IdUtils.createUUID()
)
