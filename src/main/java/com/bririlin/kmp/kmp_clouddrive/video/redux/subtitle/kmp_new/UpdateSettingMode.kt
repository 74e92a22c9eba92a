/*
 * Reducer action that sets the subtitle enabled flag on a single player item's state;
 * UpdateGlobalSubtitleSwitchStatusAction sets the same flag on the page state.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle.kmp_new

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState

internal class UpdateSettingMode(val enabled: Boolean) : ReducerAction<CloudPlayerItemState> {

    override fun reducer(state: CloudPlayerItemState): CloudPlayerItemState {
        return state.copy(
            subtitleState = state.subtitleState.copy(
                enabled = enabled,
            )
        )
    }
}
