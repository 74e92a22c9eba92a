package com.aliyun.midware.rtc

/**
 * A message received on the RTC data channel: the sending user's id and the raw bytes.
 */
data class RTCDataChannelMessage(
    val uid: String?,
    val data: ByteArray
)
