package com.bririlin.kmp.base.kmp_base.mvi

/**
 * An action that a store applies at once: it gives the next state from the current one.
 */
interface ReducerAction<S> {
    fun reducer(state: S): S
}
