/*
 * Gson-mapped reply that carries extra text plus msg_id and session_id values.
 */
package com.aliyun.tongyi.oralpractice.entity

import com.google.gson.annotations.SerializedName

data class VoiceBizRespEntity(
    var extra: String?,

    @SerializedName("msg_id")
    var msgId: String?,

    @SerializedName("session_id")
    var sessionId: String?
)
