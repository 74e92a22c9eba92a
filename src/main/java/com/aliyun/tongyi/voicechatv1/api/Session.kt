/*
 * Describes the session's audio input and binds each property to a snake_case JSON key; Kotlin
 * callers get 16000 Hz PCM unless they pass other values.
 */
package com.aliyun.tongyi.voicechatv1.api

import com.google.gson.annotations.SerializedName

data class Session(
    @SerializedName("sub_scene")
    val subScene: String?,
    @SerializedName("input_audio_channels")
    val inputAudioChannels: Int,
    @SerializedName("input_audio_sample_rate")
    val inputAudioSampleRate: Int? = 16000,
    @SerializedName("input_audio_format")
    val inputAudioFormat: String? = "pcm",
)
