/*
 * Outgoing event with a type, whose event_id gets a fresh IdUtils.createUUID() value at each
 * construction unless one is passed.
 */
package com.aliyun.tongyi.voicechatv1.bean

import com.aliyun.tongyi.kit.utils.IdUtils
import com.google.gson.annotations.SerializedName

data class GeneralRequest(
    @SerializedName("type") val type: String?,
    @SerializedName("event_id") val eventId: String? = IdUtils.createUUID(),
)
