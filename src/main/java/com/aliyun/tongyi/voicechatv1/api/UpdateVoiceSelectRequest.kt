/*
 * Carries one nullable voice code that Gson writes under the JSON key voiceCode.
 */
package com.aliyun.tongyi.voicechatv1.api

import com.google.gson.annotations.SerializedName

data class UpdateVoiceSelectRequest(
    @SerializedName("voiceCode")
    val voiceCode: String?
)
