package com.bririlin.kmp.base.kmp_base.mvi

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Holds one state of a page or feature. A reducer action replaces the state at once; a middleware
 * action runs in the store's scope, on the main thread, and reaches the state through the store.
 */
open class Store<S>(initState: S) {
    private val mutableState = MutableStateFlow(initState)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    private val mutableEvents = MutableSharedFlow<Any>(extraBufferCapacity = 64)

    val state: StateFlow<S>
        get() = mutableState

    val stateValue: S
        get() = mutableState.value

    /** One-off events (tips, dialogs, player options) for the page that shows this store. */
    val events: SharedFlow<Any>
        get() = mutableEvents

    fun stateFlow(): StateFlow<S> = mutableState

    suspend fun emitEvent(event: Any) = mutableEvents.emit(event)

    fun sendEvent(event: Any) {
        if (!mutableEvents.tryEmit(event)) scope.launch { mutableEvents.emit(event) }
    }

    fun postEvent(event: Any) = sendEvent(event)

    fun reduce(action: ReducerAction<S>) {
        mutableState.update { action.reducer(it) }
    }

    @Suppress("UNCHECKED_CAST")
    fun dispatch(action: Any) {
        when (action) {
            is ReducerAction<*> -> reduce(action as ReducerAction<S>)
            is CallableMiddlewareAction<*> -> scope.launch { (action as CallableMiddlewareAction<S>).call(this@Store) }
            else -> throw IllegalArgumentException("not a store action: $action")
        }
    }
}
