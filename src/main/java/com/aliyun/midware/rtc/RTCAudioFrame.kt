package com.aliyun.midware.rtc

/**
 * One frame of PCM audio from the RTC engine: the user it came from (null for the local capture and
 * the mixed playback) and its bytes.
 */
data class RTCAudioFrame(
    val uid: String?,
    val data: ByteArray
)
