/*
 * Reducer action on the page state that writes the subtitle auto-cache flag to the settings
 * repository singleton, then returns a state copy holding the same flag.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle.kmp_new

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.setting.VideoSubtitleSettingRepository
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerPageState

class ChangeSubtitleAutoCache(val autoCache: Boolean): ReducerAction<CloudPlayerPageState> {
    override fun reducer(state: CloudPlayerPageState): CloudPlayerPageState {
        // The repository write is a side effect inside the reducer, so every dispatch of this
        // action repeats it.
        VideoSubtitleSettingRepository.getInstance().updateSubtitleAutoCache(autoCache)
        return state.copy(
            subtitleState = state.subtitleState.copy(
                setting = state.subtitleState.setting.copy(
                    autoCache = autoCache
                )
            )
        )
    }
}
