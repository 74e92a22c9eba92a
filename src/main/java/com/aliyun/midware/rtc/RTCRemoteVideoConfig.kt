package com.aliyun.midware.rtc

import android.view.SurfaceView

/**
 * Remote video is off by default; the callbacks get the remote view once its first frame came and
 * each frame after.
 */
data class RTCRemoteVideoConfig(
    val isEnableRemoteVideo: Boolean = false,
    val onRemoteVideoFirstFrameReceived: (surfaceView: SurfaceView) -> Unit = {},
    val onRemoteVideoFrame: (frame: RTCRemoteVideoFrame) -> Unit = {}
)
