/*
 * Reducer that makes the given subtitle the current one. It clears the selected flag on the
 * previous current subtitle and sets the flag on the new one. It also drops the pending subtitle
 * and recomputes the status text from the updated state.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleInfo

/**
 * 更新当前选中字幕，更新字幕状态
 *
 * @param subtitle 当前字幕
 */
class ApplyAndUpdatePendingSubtitle(val subtitle: SubtitleInfo) :
    ReducerAction<CloudPlayerItemState> {
    override fun reducer(state: CloudPlayerItemState): CloudPlayerItemState {
        //1.当前有选中的字幕,清除是否选中字幕标志
        val curSubtitleInfo = state.subtitleState.curSubtitleInfo
        curSubtitleInfo?.let {
            markSubtitleSelected(it, state, false)
        }
        //2.设置当前字幕标志
        markSubtitleSelected(subtitle, state, true)
        val latestState = state.copy(
            subtitleState = state.subtitleState.copy(
                curSubtitleInfo = subtitle,
                pendingSubtitleInfo = null
            )
        )
        // The text is computed from latestState, so it sees the new current subtitle and the
        // cleared pending one.
        val subtitleStatusText = subtitleStatusText(latestState)
        return state.copy(
            subtitleState = latestState.subtitleState.copy(
                subtitleStatusText = subtitleStatusText
            )
        )
    }
}
