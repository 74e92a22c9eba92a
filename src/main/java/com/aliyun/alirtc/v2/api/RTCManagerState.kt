/*
 * Holds audio and video configuration, defaulting to RTCAudioConfig.EMPTY and RTCVideoConfig().
 */
package com.aliyun.alirtc.v2.api

import com.aliyun.midware.rtc.RTCVideoConfig

data class RTCManagerState(
    val audioConfig: RTCAudioConfig = RTCAudioConfig.EMPTY,
    val videoConfig: RTCVideoConfig = RTCVideoConfig()
)
