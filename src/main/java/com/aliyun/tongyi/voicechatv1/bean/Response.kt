/*
 * Gson-mapped model response in which every field is nullable and defaults to null, so absent JSON
 * keys leave them null.
 */
package com.aliyun.tongyi.voicechatv1.bean

import com.google.gson.annotations.SerializedName

data class Response(
    // 模型生成的response的ID
    @SerializedName("id")
    val id: String? = null,

    @SerializedName("object")
    val `object`: String? = null,

    // conversation id
    @SerializedName("conversation_id")
    val conversationId: String? = null,

    @SerializedName("status")
    val status: String? = null,

    @SerializedName("modalities")
    val modalities: List<String>? = null,

    // 音色
    @SerializedName("voice")
    val voice: String? = null,

    @SerializedName("output")
    val output: List<Any>? = null
)
