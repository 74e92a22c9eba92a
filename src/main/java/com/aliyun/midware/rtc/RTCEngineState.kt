/*
 * Immutable engine state snapshot whose destroying flag defaults to false when omitted.
 */
package com.aliyun.midware.rtc

data class RTCEngineState(
    val isEngineDestroying: Boolean = false,
)
