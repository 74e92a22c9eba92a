/*
 * Holds the inputs for joining a channel: nullable string credentials and identifiers plus a
 * required Long timestamp.
 */
package com.aliyun.midware.rtc

data class RTCJoinChannelParam(
    val token: String?,
    val channelId: String?,
    val userId: String?,
    val userName: String?,
    val appId: String?,
    val nonce: String?,
    val role: String?,
    val timestamp: Long
)
