/*
 * Reducer action on the page state that records a subtitle text size value in the settings
 * repository and in setting.textSizeType.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle.kmp_new

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.setting.VideoSubtitleSettingRepository
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerPageState

class ChangeSubtitleTextSize(val size: Int): ReducerAction<CloudPlayerPageState> {
    override fun reducer(state: CloudPlayerPageState): CloudPlayerPageState {
        // The Int is stored unchanged in both places, since nothing here maps or validates it, and
        // the repository call runs before the new state is returned.
        VideoSubtitleSettingRepository.getInstance().updateSubtitleTextSize(size)
        return state.copy(
            subtitleState = state.subtitleState.copy(
                setting = state.subtitleState.setting.copy(
                    textSizeType = size
                )
            )
        )
    }
}
