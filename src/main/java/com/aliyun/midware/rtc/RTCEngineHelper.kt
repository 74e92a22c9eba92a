package com.aliyun.midware.rtc

import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

object RTCEngineHelper {
    private val _stateFlow by lazy { MutableStateFlow(RTCEngineState()) }
    val stateFlow: StateFlow<RTCEngineState>
        get() = _stateFlow

    fun updateState(reducer: RTCEngineState.() -> RTCEngineState) {
        // The reducer may run again when updates race, so keep it free of side effects.
        _stateFlow.update(reducer)
    }

    // Waits (up to timeOut ms) until the engine is no longer destroying; returns the elapsed time in ms.
    suspend fun waitEngineDestroyed(timeOut: Long): Long {
        val time = System.currentTimeMillis()
        // A timeout returns null, which is ignored, so callers see only the elapsed time.
        withTimeoutOrNull(timeOut) {
            stateFlow.first { !it.isEngineDestroying }
        }
        return System.currentTimeMillis() - time
    }
}
