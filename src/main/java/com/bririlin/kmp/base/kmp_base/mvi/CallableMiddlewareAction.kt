package com.bririlin.kmp.base.kmp_base.mvi

/**
 * An action with work of its own (requests, pages to open, statistics): the store runs it in its
 * scope, and it changes the state through the store.
 */
interface CallableMiddlewareAction<S> {
    suspend fun call(store: Store<S>)
}
