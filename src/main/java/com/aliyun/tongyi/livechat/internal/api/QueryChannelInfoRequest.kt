/*
 * Request body for a channel-info query, serialized as data and event_id; each instance takes its
 * id from IdUtils.generateId unless one is passed.
 */
package com.aliyun.tongyi.livechat.internal.api

import com.aliyun.tongyi.livechat.internal.utils.IdUtils
import com.google.gson.annotations.SerializedName

data class QueryChannelInfoRequest(
    @SerializedName("data")
    val data: QueryChannelInfoRequestData? = null,
    @SerializedName("event_id")
    val eventId: String? = IdUtils.generateId()
)
