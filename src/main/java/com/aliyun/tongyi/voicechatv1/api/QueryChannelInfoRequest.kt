/*
 * Request body for the channel-info query, which Gson serializes with snake_case keys such as
 * biz_payload and client_info.
 */
package com.aliyun.tongyi.voicechatv1.api

import com.google.gson.annotations.SerializedName

data class QueryChannelInfoRequest(
    @SerializedName("model") val model: String?,
    @SerializedName("biz_payload") val bizPayload: BizPayload?,
    @SerializedName("session") val session: Session?,
    @SerializedName("client_info") val clientInfo: ClientInfo? = ClientInfo()
)
