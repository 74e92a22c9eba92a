package com.bririlin.kmp.base.lifecycle

import kotlinx.coroutines.CoroutineScope

/** A page's lifecycle handed to the KMP modules: its state, listeners of it and coroutines bound to it. */
interface ILifecycleAgent {
    fun addListener(listener: (ViewLifecycleState) -> Unit)

    fun removeListener(listener: (ViewLifecycleState) -> Unit)

    fun getLifecycleScope(): CoroutineScope

    fun getCurrentState(): ViewLifecycleState

    fun launchScope(action: suspend CoroutineScope.() -> Unit)

    suspend fun <T> repeatOnLifecycle(state: ViewLifecycleState, block: suspend CoroutineScope.() -> T)
}
