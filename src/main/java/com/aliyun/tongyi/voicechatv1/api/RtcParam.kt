/*
 * Holds real-time communication parameters for a voice chat, with each property bound by
 * SerializedName to its JSON key, such as avatar_user_id to avatarUserId.
 */
package com.aliyun.tongyi.voicechatv1.api

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so strings and gslb start null and timestamp and sample rate
 * start at zero.
 */
data class RtcParam(
    @SerializedName("appid")
    val appId: String? = null,
    @SerializedName("channel")
    val channel: String? = null,
    @SerializedName("userid")
    val userId: String? = null,
    @SerializedName("nonce")
    val nonce: String?= null,
    @SerializedName("timestamp")
    val timestamp: Long = 0L,
    @SerializedName("voice")
    val voice: String? = null,
    @SerializedName("token")
    val token: String? = null,
    @SerializedName("gslb")
    val gslb: List<String>? = null,
    @SerializedName("avatar_user_id")
    val avatarUserId: String? = null,

    @SerializedName("output_audio_format")
    val outputAudioFormat: String? = null,

    @SerializedName("output_audio_sample_rate")
    val outputAudioSampleRate: Int = 0,
)
