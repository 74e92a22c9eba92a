/*
 * Gson-mapped turn-detection settings: interruption must be given explicitly, while type defaults
 * to "server_vad".
 */
package com.aliyun.tongyi.voicechatv1.bean

import com.google.gson.annotations.SerializedName

data class RequestTurnDetectionConfig(
    // 是否支持中断
    @SerializedName("interrupt_response")
    val interruptResponse: Boolean,

    @SerializedName("type")
    val type: String? = "server_vad",
)
