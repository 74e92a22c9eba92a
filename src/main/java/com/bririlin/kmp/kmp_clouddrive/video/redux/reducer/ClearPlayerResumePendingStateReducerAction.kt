/*
 * Empties the pending list in the page state's pendingState, leaving the rest of the page state
 * unchanged.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.reducer

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerPageState

/**
 * 清除播放器待恢复的状态
 */
class ClearPlayerResumePendingStateReducerAction : ReducerAction<CloudPlayerPageState> {
    override fun reducer(state: CloudPlayerPageState): CloudPlayerPageState {
        return state.copy(pendingState = state.pendingState.withPendingList(listOf()))
    }
}
