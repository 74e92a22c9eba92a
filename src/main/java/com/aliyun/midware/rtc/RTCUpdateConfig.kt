package com.aliyun.midware.rtc

/**
 * What may change on a running manager: the sample rate of the remote audio handed to the player.
 */
data class RTCUpdateConfig(
    val playerSampleRate: Int
)
