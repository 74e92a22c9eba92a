/*
 * Reducer that replaces the subtitle list and then derives the panel status and subtitle summary
 * from the updated state.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.SubtitleService
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleInfo

class UpdateSubtitleListAction(
    private val subtitles: List<SubtitleInfo>,
) : ReducerAction<CloudPlayerItemState> {

    override fun reducer(state: CloudPlayerItemState): CloudPlayerItemState {
        // The new list is applied first so the panel status and summary below are computed from it
        // rather than from the old list.
        val nextState = state.copy(
            subtitleState = state.subtitleState.copy(subtitleInfoList = subtitles)
        )
        val panelStatus = SubtitleService.getPanelStatus(nextState)
        val subtitleSummary = getSubtitleSummary(nextState)
        // Built from nextState's subtitle state so the new list is kept alongside the recomputed
        // fields.
        return state.copy(
            subtitleState = nextState.subtitleState.copy(
                panelStatus = panelStatus,
                subtitleSummary = subtitleSummary
            )
        )
    }
}
