/*
 * Describes session settings serialized by Gson under its SerializedName keys, unlike the fastjson
 * request beans. Only turn detection, greeting and channel count must be passed; the rest default
 * to text plus audio modalities and PCM input at 16000 Hz.
 */
package com.aliyun.tongyi.voicechatv1.bean

import com.google.gson.annotations.SerializedName

data class RequestSessionConfig(
    @SerializedName("turn_detection")
    val turnDetection: RequestTurnDetectionConfig?,
    @SerializedName("say_hello")
    val sayHello: SayHello?,
    @SerializedName("input_audio_channels")
    val inputAudioChannels: Int,
    @SerializedName("sub_scene")
    var subScene: String? = null,
    @SerializedName("voice")
    val voice: String? = null,
    @SerializedName("modalities")
    val modalities: List<String>? = listOf("text", "audio"),
    @SerializedName("input_audio_format")
    val inputAudioFormat: String? = "pcm",
    @SerializedName("input_audio_sample_rate")
    val inputAudioSampleRate: Int = 16000,
)
