package com.aliyun.midware.rtc

/**
 * The local and the remote video settings; both off by default.
 */
data class RTCVideoConfig(
    val localConfig: RTCLocalVideoConfig = RTCLocalVideoConfig(),
    val remoteConfig: RTCRemoteVideoConfig = RTCRemoteVideoConfig()
)
