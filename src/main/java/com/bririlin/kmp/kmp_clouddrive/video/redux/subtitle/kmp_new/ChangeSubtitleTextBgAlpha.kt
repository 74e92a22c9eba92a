/*
 * Reducer action on the page state that sends the subtitle text background alpha to the settings
 * repository and mirrors it into the nested subtitle setting.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle.kmp_new

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.setting.VideoSubtitleSettingRepository
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerPageState

class ChangeSubtitleTextBgAlpha(val alpha: Float): ReducerAction<CloudPlayerPageState> {
    override fun reducer(state: CloudPlayerPageState): CloudPlayerPageState {
        // No range check happens here, so any Float, including negatives or NaN, reaches both the
        // repository and the state.
        VideoSubtitleSettingRepository.getInstance().updateSubtitleTextBgAlpha(alpha)
        return state.copy(
            subtitleState = state.subtitleState.copy(
                setting = state.subtitleState.setting.copy(
                    textBgAlpha = alpha
                )
            )
        )
    }
}
