/*
 * Gson-mapped voice settings, read from voice_id and tts_sample_rate; the rate defaults to 0.
 */
package com.aliyun.tongyi.livechat.internal.api

import com.google.gson.annotations.SerializedName

data class ConfigNew(
    @SerializedName("voice_id")
    val voiceId: String? = null,
    @SerializedName("tts_sample_rate")
    val ttsSampleRate: Int = 0
)
