/*
 * Request body for the token query; unlike the channel-info request, its three nullable fields use
 * camelCase JSON keys.
 */
package com.aliyun.tongyi.voicechatv1.api

import com.google.gson.annotations.SerializedName

data class QueryTokenRequest(
    @SerializedName("sessionType") val sessionType: String?, @SerializedName("sessionId") val sessionId: String?, @SerializedName("parentMsgId") val parentMsgId: String?
)
