/*
 * Page-level reducer that resets the stored subtitle settings for the given fid in the repository,
 * then reloads them and puts a copy into state. The reset must run before the read so that state
 * receives the reset values.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle.kmp_new

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.setting.VideoSubtitleSettingRepository
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerPageState

internal class ResetSubtitleSetting(val fid: String): ReducerAction<CloudPlayerPageState> {
    override fun reducer(state: CloudPlayerPageState): CloudPlayerPageState {
        VideoSubtitleSettingRepository.getInstance().resetSetting(fid)
        val info = VideoSubtitleSettingRepository.getInstance().getSettingInfo(fid)
        return state.copy(
            subtitleState = state.subtitleState.copy(
                subtitleSettingInfo = info.copy()
            )
        )
    }
}
