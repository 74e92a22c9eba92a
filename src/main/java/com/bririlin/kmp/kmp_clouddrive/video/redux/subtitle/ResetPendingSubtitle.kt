/*
 * Drops the pending subtitle by setting pendingSubtitleInfo to null and leaves every other field
 * of the item and subtitle state as it was.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState

class ResetPendingSubtitle : ReducerAction<CloudPlayerItemState> {
    override fun reducer(state: CloudPlayerItemState): CloudPlayerItemState {
        return state.copy(
            subtitleState = state.subtitleState.copy(pendingSubtitleInfo = null)
        )
    }
}
