package com.aliyun.alirtc.v2.api

/**
 * Called with no arguments, this holds RTCAudioConfig.empty and a default RTCVideoConfig.
 */
data class RTCManagerState(
    val audioConfig: RTCAudioConfig = RTCAudioConfig.empty,
    val videoConfig: RTCVideoConfig = RTCVideoConfig()
)
