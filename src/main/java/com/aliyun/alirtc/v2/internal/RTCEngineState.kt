/*
 * An immutable snapshot of engine state, replaced whole through RTCEngineHelper.updateState.
 */
package com.aliyun.alirtc.v2.internal

data class RTCEngineState(
    val isEngineDestroying: Boolean = false
)
