/*
 * Drops any pending subtitle from an item's subtitle state by setting pendingSubtitleInfo to null;
 * the rest of the state stays the same.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState

class ClearPendingSubtitle:ReducerAction<CloudPlayerItemState> {
    override fun reducer(state: CloudPlayerItemState): CloudPlayerItemState {
        val newSubtitleState=state.subtitleState.copy(pendingSubtitleInfo = null)
        return state.copy(subtitleState = newSubtitleState)
    }
}
