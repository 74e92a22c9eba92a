/*
 * Holds one shared engine state in a lazily created StateFlow. Readers observe state, while
 * writers go through updateState, which swaps in the reducer's result by compare-and-set.
 */
package com.aliyun.alirtc.v2.internal

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal object RTCEngineHelper {

    private val mutableState: MutableStateFlow<RTCEngineState> by lazy {
        MutableStateFlow(RTCEngineState())
    }

    val state: StateFlow<RTCEngineState>
        get() = mutableState

    // Applies the reducer atomically, retrying until no concurrent update intervened.
    fun updateState(reducer: (RTCEngineState) -> RTCEngineState) {
        val flow = mutableState
        var finalValue: RTCEngineState
        do {
            val oldValue = flow.value
            // Under contention the reducer can run several times, so it must be free of side
            // effects.
            finalValue = reducer(oldValue)
        } while (!flow.compareAndSet(oldValue, finalValue))
    }
}
