/*
 * Reducer that replaces the page-level pending state of the player with the value given at
 * construction.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.reducer

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerPageState
import com.bririlin.kmp.kmp_clouddrive.video.PendingState

class UpdatePlayerPendingStateReducerAction(private val pendingState: PendingState):
    ReducerAction<CloudPlayerPageState> {
    override fun reducer(state: CloudPlayerPageState): CloudPlayerPageState {
        // Only pendingState changes, and all other page fields carry over.
        return state.copy(pendingState = pendingState)
    }
}
