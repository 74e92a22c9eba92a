/*
 * Reducer action on the page state that hands a subtitle text position to the settings repository
 * and keeps the same value in setting.textPositionY.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle.kmp_new

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.setting.VideoSubtitleSettingRepository
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerPageState

class ChangeSubtitleTextPosition(val position: Float): ReducerAction<CloudPlayerPageState> {
    override fun reducer(state: CloudPlayerPageState): CloudPlayerPageState {
        VideoSubtitleSettingRepository.getInstance().updateSubtitleTextPosition(position)
        // The nested copy calls change only textPositionY; all other page, subtitle and setting
        // fields carry over.
        return state.copy(
            subtitleState = state.subtitleState.copy(
                setting = state.subtitleState.setting.copy(
                    textPositionY = position
                )
            )
        )
    }
}
