package com.bririlin.kmp.base.kmp_base.mvi

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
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

    val state: StateFlow<S>
        get() = mutableState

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
