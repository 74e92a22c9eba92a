/*
 * Clears the isAutoResume flag on the current subtitle by copying it with the flag set to false.
 * When no subtitle is current, curSubtitleInfo stays null.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState

class ResetCurrentAutoResume : ReducerAction<CloudPlayerItemState> {
    override fun reducer(state: CloudPlayerItemState): CloudPlayerItemState {
        val subtitleState = state.subtitleState
        return state.copy(
            subtitleState = subtitleState.copy(
                curSubtitleInfo = subtitleState.curSubtitleInfo?.copy(isAutoResume = false)
            )
        )
    }
}
