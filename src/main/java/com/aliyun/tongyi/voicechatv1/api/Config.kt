/*
 * Holds one voice configuration as parsed from JSON by Gson, each property bound to the
 * identically named key through @SerializedName.
 */
package com.aliyun.tongyi.voicechatv1.api

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor; when a key is
 * missing from the JSON, numeric fields stay 0 and the others stay null.
 */
data class Config(
    @SerializedName("speechSampleRate")
    val speechSampleRate: Int = 0,
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("gender")
    val gender: String? = null,
    @SerializedName("format")
    val format: String? = null,
    @SerializedName("speechRate")
    val speechRate: Int = 0,
    @SerializedName("source")
    val source: String? = null,
    @SerializedName("sampleRate")
    val sampleRate: Int = 0,
    @SerializedName("pitchRate")
    val pitchRate: Int = 0,
    @SerializedName("voiceUrl")
    val voiceUrl: String? = null,
    @SerializedName("volume")
    val volume: Int = 0,
    @SerializedName("timbre")
    val timbre: String? = null,
    @SerializedName("bgColor")
    val bgColor: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("lang")
    val lang: List<String>? = null,
    @SerializedName("shortName")
    val shortName: String? = null
)
