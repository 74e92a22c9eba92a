/*
 * Holds one business item for Gson serialization: a raw JSON payload under biz_payload, plus an id
 * and type that default to an IdUtils.createUUID result and "message".
 */
package com.aliyun.tongyi.voicechatv1.bean

import com.aliyun.tongyi.kit.utils.IdUtils
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Default arguments are evaluated on each constructor call, so every item built without an id gets
 * its own IdUtils.createUUID call.
 */
data class BizItem(
    @SerializedName("biz_payload")
    val bizPayload: JsonObject?,

    @SerializedName("id")
    val id: String? = IdUtils.createUUID(),

    @SerializedName("type")
    val type: String? = "message",
)
