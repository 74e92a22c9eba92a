/*
 * Configures local video; by default it is disabled and the SurfaceView callback does nothing.
 */
package com.aliyun.midware.rtc

import android.view.SurfaceView

data class RTCLocalVideoConfig(
    val isEnableLocalVideo :Boolean = false,
    val onCreatedSurfaceView: (surfaceView: SurfaceView) -> Unit = {}
)
