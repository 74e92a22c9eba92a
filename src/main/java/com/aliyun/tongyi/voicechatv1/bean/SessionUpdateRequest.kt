/*
 * Describes one session update message for Gson; omitted arguments default to the session-update
 * type id, a new UUID event id and freshly built client info.
 */
package com.aliyun.tongyi.voicechatv1.bean

import com.aliyun.tongyi.kit.utils.IdUtils
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatWebRtcRequestType
import com.google.gson.annotations.SerializedName

/**
 * Defaults are evaluated on each construction, while copy() passes the current values, so a copy
 * keeps its event id.
 */
data class SessionUpdateRequest (
    @SerializedName("session")
    val session: RequestSessionConfig?,
    @SerializedName("biz_payload")
    val bizPayload: SessionUpdateBizPayload?,
    @SerializedName("type")
    val type: String? = EnumVoiceChatWebRtcRequestType.SESSION_UPDATE.id,
    @SerializedName("event_id")
    val eventId: String? = IdUtils.createUUID(),
    @SerializedName("client_info")
    val clientInfo: SessionUpdateClientInfo? = SessionUpdateClientInfo(),
)
