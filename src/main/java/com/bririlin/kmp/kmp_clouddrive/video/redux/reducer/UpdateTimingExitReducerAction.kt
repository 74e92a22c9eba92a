/*
 * Reducer that replaces the player page's timing exit state with the value given at construction.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.reducer

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerPageState
import com.bririlin.kmp.kmp_clouddrive.video.TimingExitState

class UpdateTimingExitReducerAction(private val timingExitState: TimingExitState):
    ReducerAction<CloudPlayerPageState> {
    override fun reducer(state: CloudPlayerPageState): CloudPlayerPageState {
        // Only timingExitState changes, and every other page field carries over.
        return state.copy(timingExitState = timingExitState)
    }
}
