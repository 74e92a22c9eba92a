/*
 * Describes remote video handling: an enable flag, a first-frame view callback and a per-frame
 * callback.
 */
package com.aliyun.alirtc.v2.api

import android.view.View
import com.aliyun.midware.rtc.RTCRemoteVideoFrame

/**
 * Defaults are disabled with no-op lambdas.
 */
data class RTCRemoteVideoConfig(
    val isEnableRemoteVideo: Boolean = false,
    val onRemoteVideoFirstFrameReceived: (view: View) -> Unit = {},
    val onRemoteVideoFrame: (frame: RTCRemoteVideoFrame) -> Unit = {}
)
