/*
 * Reducer action that swaps the TestState's name for the one supplied at construction.
 */
package com.bririlin.dorvebex

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction

/**
 * 测试 reducer
 */
class UpdateTestStateReducer(
    val name: String,
): ReducerAction<TestState>{
    override fun reducer(state: TestState): TestState {
        // copy returns a new state and leaves the input unchanged.
        return state.copy(name = name)
    }
}
