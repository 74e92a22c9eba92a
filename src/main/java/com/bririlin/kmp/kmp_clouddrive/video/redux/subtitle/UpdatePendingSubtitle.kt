/*
 * Reducer that stores the given subtitle as the item's pending subtitle. It replaces any previous
 * pending one and leaves the other subtitle fields unchanged.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleInfo

class UpdatePendingSubtitle(val subtitle: SubtitleInfo): ReducerAction<CloudPlayerItemState> {

    override fun reducer(state: CloudPlayerItemState): CloudPlayerItemState {
        return state.copy(
            subtitleState = state.subtitleState.copy(
                pendingSubtitleInfo = subtitle
            )
        )
    }
}
