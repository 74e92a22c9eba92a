/*
 * Holds a remote-video on/off flag and two callbacks, one taking a SurfaceView and one taking
 * RTCRemoteVideoFrame values; by default video is off and both callbacks do nothing.
 */
package com.aliyun.tongyi.voicechatv1.controller.external.config

import android.view.SurfaceView
import androidx.annotation.WorkerThread
import com.aliyun.midware.rtc.RTCRemoteVideoFrame

data class ChatRemoteVideoConfig(
    /**
     * 是否开启远端视频帧
     */
    val isEnableRemoteVideo: Boolean = false,

    /**
     * 远端视频画面已经创建
     */
    @WorkerThread
    val onRemoteVideoFirstFrameReceived: (SurfaceView) -> Unit = {},

    /**
     * 远端视频帧回调
     */
    @WorkerThread
    val onRemoteVideoFrame: (RTCRemoteVideoFrame) -> Unit = {},
)
