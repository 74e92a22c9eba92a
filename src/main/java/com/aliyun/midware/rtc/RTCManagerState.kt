/*
 * Pairs audio and video configuration, defaulting to RTCAudioConfig.DEFAULT and a new
 * RTCVideoConfig().
 */
package com.aliyun.midware.rtc

data class RTCManagerState(
    val audioConfig: RTCAudioConfig = RTCAudioConfig.DEFAULT,
    val videoConfig: RTCVideoConfig = RTCVideoConfig()
)
