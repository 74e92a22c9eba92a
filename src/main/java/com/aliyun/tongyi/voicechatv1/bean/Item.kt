/*
 * Flat Gson model of an item with five optional string fields.
 */
package com.aliyun.tongyi.voicechatv1.bean

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so any key may be absent; `object` needs backticks because it is a
 * Kotlin keyword.
 */
data class Item(
    @SerializedName("id") val id: String? = null,
    @SerializedName("object") val `object`: String? = null,
    @SerializedName("role") val role: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("type") val type: String? = null
)
