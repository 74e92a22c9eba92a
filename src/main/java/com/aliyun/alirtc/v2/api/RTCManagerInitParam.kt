/*
 * Bundles what the RTC manager needs to initialize: application, logger, callbacks, and audio and
 * video settings.
 */
package com.aliyun.alirtc.v2.api

import android.app.Application
import com.aliyun.midware.rtc.RTCVideoConfig

/**
 * Only videoConfig has a default, a new RTCVideoConfig().
 */
data class RTCManagerInitParam(
    val tagSuffix: String,
    val application: Application,
    val isEnableDumpRTCAudio: Boolean,
    val logger: IRTCLogger,
    val callbackParam: RTCInitCallbackParam,
    val audioConfig: RTCAudioConfig,
    val videoConfig: RTCVideoConfig = RTCVideoConfig()
)
