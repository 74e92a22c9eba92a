package com.bririlin.dorvebex.feature.member

import com.bririlin.kmp.base.kmp_base.LifecycleState
import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction

/**
 * Sets the values given; those left null stay as they were.
 */
class UpdateMemberStateReducer(
    val skuIndex: Int? = null,
    val lifecycleState: LifecycleState? = null,
) : ReducerAction<MemberState> {
    override fun reducer(state: MemberState): MemberState {
        return state.copy(
            skuIndex = skuIndex ?: state.skuIndex,
            lifecycleState = lifecycleState ?: state.lifecycleState,
        )
    }
}
