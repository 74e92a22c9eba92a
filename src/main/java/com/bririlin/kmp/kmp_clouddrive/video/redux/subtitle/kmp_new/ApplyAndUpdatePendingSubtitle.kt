/*
 * Reducer that makes a given subtitle the current one, clears the pending subtitle, and then
 * rebuilds the displayed subtitle text from the updated state.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle.kmp_new

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleInfo

class ApplyAndUpdatePendingSubtitle(
    val subtitle: SubtitleInfo,
) : ReducerAction<CloudPlayerItemState> {

    override fun reducer(state: CloudPlayerItemState): CloudPlayerItemState {

        // The previous subtitle, if there is one, goes through the selection helper with false
        // before the new one goes through it with true.
        state.subtitleState.curSubtitleInfo?.let {
            VideoItemState_applySubtitleSelection(it, state, false)
        }
        VideoItemState_applySubtitleSelection(subtitle, state, true)

        var newState = state.copy(
            subtitleState = state.subtitleState.copy(
                curSubtitleInfo = subtitle,
                pendingSubtitleInfo = null,
            )
        )

        // Built in a second copy so the text builder reads a state that already holds the new
        // curSubtitleInfo.
        newState = newState.copy(
            subtitleState = newState.subtitleState.copy(
                curSubtitleText = newState.VideoItemState_buildSubtitleText(),
            )
        )

        return newState
    }
}
