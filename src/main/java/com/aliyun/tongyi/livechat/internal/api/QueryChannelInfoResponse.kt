/*
 * Gson-mapped reply to a channel-info query; every field is nullable, so any JSON key absent from
 * the reply leaves that field null.
 */
package com.aliyun.tongyi.livechat.internal.api

import com.google.gson.annotations.SerializedName

data class QueryChannelInfoResponse(
    @SerializedName("sid")
    val sid: String? = null,
    @SerializedName("config")
    val config: ConfigNew? = null,
    @SerializedName("token")
    val token: String? = null,
    @SerializedName("channel_id")
    val channelId: String? = null
)
