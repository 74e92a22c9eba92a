/*
 * Stores the new lifecycle state in member state and, for create and destroy only, reports a trace
 * event. The reducer runs before tracing, so the state is updated even if reporting fails.
 */
package com.bririlin.dorvebex.feature.member

import com.bririlin.kmp.base.kmp_base.LifecycleState
import com.bririlin.kmp.base.kmp_base.mvi.CallableMiddlewareAction
import com.bririlin.kmp.base.kmp_base.mvi.Store
import com.bririlin.dorvebex.feature.member.trace.MemberTrace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LifecycleStateChangeAction(
    val state: LifecycleState,
) : CallableMiddlewareAction<MemberState> {
    override suspend fun call(store: Store<MemberState>) {
        // 更新生命周期状态
        store.reduce(UpdateMemberStateReducer(lifecycleState = state))
        // 数据上报
        when (state) {
            LifecycleState.ON_CREATE -> {
                // withContext suspends call until the trace returns, so the action finishes only
                // after the create or destroy event is reported.
                withContext(Dispatchers.Default) {
                    MemberTrace.traceLifecycleCreate()
                }
            }

            LifecycleState.ON_DESTROY -> {
                withContext(Dispatchers.Default) {
                    MemberTrace.traceLifecycleDestroy()
                }
            }

            else -> {
                // do nothing
            }
        }
    }
}
