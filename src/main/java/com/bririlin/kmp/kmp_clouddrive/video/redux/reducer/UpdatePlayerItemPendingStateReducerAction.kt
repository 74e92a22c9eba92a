/*
 * Reducer that replaces the pending state of one player item with the value given at construction.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.reducer

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.PendingItemState

class UpdatePlayerItemPendingStateReducerAction(private val pendingState: PendingItemState):
    ReducerAction<CloudPlayerItemState> {
    override fun reducer(state: CloudPlayerItemState): CloudPlayerItemState {
        // The copy leaves every other item field as it was.
        return state.copy(pendingState = pendingState)
    }
}
