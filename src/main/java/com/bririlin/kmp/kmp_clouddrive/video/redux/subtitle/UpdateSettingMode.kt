/*
 * Reducer that sets whether subtitles are being set manually, copying the flag into the subtitle
 * state and leaving the remaining fields untouched.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState

class UpdateSettingMode(val manualMode: Boolean): ReducerAction<CloudPlayerItemState> {

    override fun reducer(state: CloudPlayerItemState): CloudPlayerItemState {
        return state.copy(
            subtitleState = state.subtitleState.copy(
                isSettingSubtitleByManual = manualMode
            )
        )
    }
}
