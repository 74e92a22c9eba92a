/*
 * Holds a local-video on/off flag and a callback taking a SurfaceView; by default video is off and
 * the callback does nothing.
 */
package com.aliyun.tongyi.voicechatv1.controller.external.config

import android.view.SurfaceView
import androidx.annotation.WorkerThread

data class ChatLocalVideoConfig(
    /**
     * 是否开启本地视频
     */
    val isEnableLocalVideo: Boolean = false,
    /**
     * 本地视频画面已经创建
     */
    @WorkerThread
    val onCreatedSurfaceView: (SurfaceView) -> Unit = {}
)
