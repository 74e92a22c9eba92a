/*
 * Reducer action that swaps in a new normal subtitle list and then recomputes the current subtitle
 * index and name against that list.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle.kmp_new

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleInfo
import com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle.utils.SubtitleCommonUtil

internal class UpdateSubtitleListAction(private val subtitles: List<SubtitleInfo>) : ReducerAction<CloudPlayerItemState> {

    override fun reducer(state: CloudPlayerItemState): CloudPlayerItemState {
        var finalState = state.copy(subtitleState = state.subtitleState.copy(panelState = state.subtitleState.panelState.copy(normalSubtitleInfoList = subtitles)))

        // 基于更新后的字幕列表重新计算当前字幕下标
        val currentSubtitleIndex = SubtitleCommonUtil.getCurrentSubtitleIndex(finalState)

        // The name is also read from finalState, so it reflects the new list rather than the one
        // in the incoming state.
        val currentSubtitleName = getCurrentSubtitleName(finalState)
        // Although this copy starts from state, the whole subtitleState, including the new list,
        // is taken from finalState, so the list replacement is kept alongside the recomputed index
        // and name.
        finalState = state.copy(
            subtitleState = finalState.subtitleState.copy(
                currentIndex = currentSubtitleIndex,
                currentSubtitleName = currentSubtitleName,
            ),
        )
        return finalState
    }
}
