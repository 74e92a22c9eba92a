/*
 * Gson-mapped session description holding the session id plus the input audio format and input
 * sample rate.
 */
package com.aliyun.tongyi.voicechatv1.bean

import com.google.gson.annotations.SerializedName

data class ResponseSession(
    @SerializedName("input_audio_format")
    val inputAudioFormat: String? = null,
    @SerializedName("input_audio_sample_rate")
    val inputAudioSampleRate: Int = 0,
    @SerializedName("id")
    val id: String? = null
)
