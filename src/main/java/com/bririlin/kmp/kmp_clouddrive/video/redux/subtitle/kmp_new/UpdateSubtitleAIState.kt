/*
 * Reducer action that replaces the AI subtitle state of a player item with the given value as a
 * whole, keeping the rest of the subtitle state; old and new AI fields are not merged.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle.kmp_new

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.model.AISubtitleState

internal class UpdateSubtitleAIState(private val aiSubtitleState: AISubtitleState) : ReducerAction<CloudPlayerItemState> {
    override fun reducer(state: CloudPlayerItemState): CloudPlayerItemState {
        return state.copy(
            subtitleState = state.subtitleState.copy(
                aiSubtitleState = aiSubtitleState,
            ),
        )
    }
}
