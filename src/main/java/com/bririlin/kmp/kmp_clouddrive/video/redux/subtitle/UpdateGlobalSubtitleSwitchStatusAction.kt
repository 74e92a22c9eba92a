/*
 * Reducer on the page-level state that sets only the global subtitle switch flag to the given
 * value and keeps every other subtitle field.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerPageState

class UpdateGlobalSubtitleSwitchStatusAction(val enabled: Boolean): ReducerAction<CloudPlayerPageState> {

    override fun reducer(state: CloudPlayerPageState): CloudPlayerPageState {
        return state.copy(
            subtitleState = state.subtitleState.copy(
                isGlobalSubtitleSwitchOpened = enabled
            )
        )
    }
}
