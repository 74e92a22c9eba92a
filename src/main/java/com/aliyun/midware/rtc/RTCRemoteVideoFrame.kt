package com.aliyun.midware.rtc

/**
 * One decoded frame of the remote user's video: its bytes and size in pixels.
 */
class RTCRemoteVideoFrame(
    val data: ByteArray?,
    val width: Int,
    val height: Int
)
