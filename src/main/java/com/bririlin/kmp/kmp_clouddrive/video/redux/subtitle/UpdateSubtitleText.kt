/*
 * Reducer that sets the current subtitle text to the given string, stored as is even when empty,
 * while other subtitle fields stay unchanged.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState

class UpdateSubtitleText(val text: String): ReducerAction<CloudPlayerItemState> {

    override fun reducer(state: CloudPlayerItemState): CloudPlayerItemState {
        return state.copy(
            subtitleState = state.subtitleState.copy(
                currentSubtitleText = text
            )
        )
    }
}
