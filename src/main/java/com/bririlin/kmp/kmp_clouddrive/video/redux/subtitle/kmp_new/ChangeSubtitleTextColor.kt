/*
 * Reducer action on the page state that stores a subtitle text colour string in the settings
 * repository and in subtitleState.setting.textColor.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle.kmp_new

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.setting.VideoSubtitleSettingRepository
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerPageState

class ChangeSubtitleTextColor(val color: String): ReducerAction<CloudPlayerPageState> {
    override fun reducer(state: CloudPlayerPageState): CloudPlayerPageState {
        // The string is passed through unparsed, so its format is whatever the caller supplies.
        VideoSubtitleSettingRepository.getInstance().updateSubtitleTextColor(color)
        return state.copy(
            subtitleState = state.subtitleState.copy(
                setting = state.subtitleState.setting.copy(
                    textColor = color
                )
            )
        )
    }
}
