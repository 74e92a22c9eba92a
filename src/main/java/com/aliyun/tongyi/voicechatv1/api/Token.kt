/*
 * Gson maps the JSON keys value and expires_at into this token; keys missing from the JSON leave
 * null and 0.
 */
package com.aliyun.tongyi.voicechatv1.api

import com.google.gson.annotations.SerializedName

data class Token(
    @SerializedName("value")
    val value: String? = null,
    @SerializedName("expires_at")
    val expiresAt: Long = 0
)
