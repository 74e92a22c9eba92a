/*
 * Reducer that sets isAutoResume to false on the current subtitle and keeps its other fields. If
 * there is no current subtitle, the state keeps null.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle.kmp_new

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState

/**
 *  重置自动恢复状态为默认状态
 */
internal class ResetCurrentAutoResume: ReducerAction<CloudPlayerItemState> {
    override fun reducer(state: CloudPlayerItemState): CloudPlayerItemState {
        return state.copy(
            subtitleState = state.subtitleState.copy(
                curSubtitleInfo = state.subtitleState.curSubtitleInfo?.copy(
                    isAutoResume = false
                )
            )
        )
    }

}
