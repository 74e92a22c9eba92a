/*
 * Reducer action that replaces the whole subtitle setting panel state of a player item with the
 * given SubtitleSettingInfo and keeps the other subtitle fields; unlike UpdateSubtitleOffsetTime,
 * it writes nothing to the setting repository.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle.kmp_new

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleSettingInfo

internal class UpdateSubtitleSettingPanelState(private val settingPanelState: SubtitleSettingInfo) : ReducerAction<CloudPlayerItemState> {
    override fun reducer(state: CloudPlayerItemState): CloudPlayerItemState {
        return state.copy(
            subtitleState = state.subtitleState.copy(
                settingPanelState = settingPanelState,
            ),
        )
    }
}
