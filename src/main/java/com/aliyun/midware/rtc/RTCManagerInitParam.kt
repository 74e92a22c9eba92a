/*
 * Bundles manager initialization inputs: tag suffix, Activity, callback and audio settings, and
 * video settings defaulting to RTCVideoConfig().
 */
package com.aliyun.midware.rtc

import android.app.Activity

data class RTCManagerInitParam(
    val tagSuffix: String,
    val activity: Activity,
    val callbackParam: RTCInitCallbackParam,
    val audioConfig: RTCAudioConfig,
    val videoConfig: RTCVideoConfig = RTCVideoConfig()
)
