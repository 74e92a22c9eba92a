/*
 * Reducer that sets or clears the AI progress and status text shown for subtitles. A pending
 * non-AI subtitle clears both fields. Otherwise status 1 stores the given progress with text from
 * buildAIStatusText, and any other status, including null, clears them.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle.kmp_new

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.base.log.ULog
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState

class UpdateAIProgress(val progress: Int?, val status: Int?) : ReducerAction<CloudPlayerItemState> {
    override fun reducer(state: CloudPlayerItemState): CloudPlayerItemState {
        val pendingSubtitle = state.subtitleState.pendingSubtitleInfo
        // A null pending subtitle skips this branch, so progress still updates when nothing is
        // pending.
        if (pendingSubtitle != null && !pendingSubtitle.isAI) {
            return state.copy(
                subtitleState = state.subtitleState.copy(
                    aiStatusText = null,
                    aiProgress = null
                )
            )
        }
        ULog.debug("VideoSubtitle", "update ui ai progress $progress")
        // For example, status 1 with progress 40 sets aiProgress to 40. Status 1 with a null
        // progress keeps the status text but sets aiProgress to null, and status 2 clears both
        // fields.
        return if (status == 1) {
            state.copy(
                subtitleState = state.subtitleState.copy(
                    aiStatusText = state.buildAIStatusText(),
                    aiProgress = progress
                )
            )
        } else {
            //任务结束，这两个字段为无效字段
            state.copy(
                subtitleState = state.subtitleState.copy(
                    aiStatusText = null,
                    aiProgress = null
                )
            )
        }
    }
}
