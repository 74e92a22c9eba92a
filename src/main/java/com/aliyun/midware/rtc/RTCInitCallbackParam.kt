/*
 * Bundles an IRTCCallback with a CoroutineDispatcher into one immutable value.
 */
package com.aliyun.midware.rtc

import kotlinx.coroutines.CoroutineDispatcher

data class RTCInitCallbackParam(
    val rtcCallback: IRTCCallback,
    val dispatcher: CoroutineDispatcher,
)
