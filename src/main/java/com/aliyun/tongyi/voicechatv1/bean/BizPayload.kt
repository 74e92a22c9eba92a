/*
 * Gson mapping for a payload carrying only its session_id key.
 */
package com.aliyun.tongyi.voicechatv1.bean

import com.google.gson.annotations.SerializedName

data class BizPayload(
    @SerializedName("session_id")
    val sessionId: String? = null,
)
