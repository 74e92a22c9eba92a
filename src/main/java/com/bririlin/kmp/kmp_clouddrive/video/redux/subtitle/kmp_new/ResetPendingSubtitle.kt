/*
 * Reducer that clears the selected, pending subtitle by setting selectedSubtitleInfo to null. The
 * rest of the subtitle state is left unchanged.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle.kmp_new

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState

internal class ResetPendingSubtitle: ReducerAction<CloudPlayerItemState> {
    override fun reducer(state: CloudPlayerItemState): CloudPlayerItemState {
        return state.copy(
            subtitleState = state.subtitleState.copy(
                selectedSubtitleInfo = null
            )
        )
    }
}
