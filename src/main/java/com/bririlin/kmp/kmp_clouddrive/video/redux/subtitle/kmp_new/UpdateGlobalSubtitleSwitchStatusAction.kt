/*
 * Reducer action that sets the subtitle enabled flag on the page-level player state, leaving every
 * other field of the page state and of its subtitle state as it was.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle.kmp_new

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerPageState
import com.bririlin.kmp.kmp_clouddrive.video.GlobalSubtitleState

class UpdateGlobalSubtitleSwitchStatusAction(val enabled: Boolean) : ReducerAction<CloudPlayerPageState> {
    override fun reducer(state: CloudPlayerPageState): CloudPlayerPageState {
        return state.copy(
            subtitleState = state.subtitleState.copy(
                enabled = enabled,
            ),
        )
    }
}
