/*
 * Reducer action that sets or clears the AI subtitle progress tips in subtitleState, depending on
 * the pending subtitle and a status flag.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.base.log.ULog
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState

class UpdateAIProgress(
    val progress: Int?,
    val status: Int?
) : ReducerAction<CloudPlayerItemState> {
    /**
     * Example: progress 40 with status 1, and an AI or absent pending subtitle, sets progressTips
     * to 40 and rebuilds subtitleTips. A null status, as sent on failure, or a non-AI pending
     * subtitle clears both tips.
     */
    override fun reducer(state: CloudPlayerItemState): CloudPlayerItemState {
        // Progress tips are shown only while no manual subtitle is pending
        return if (state.subtitleState.pendingSubtitleInfo == null ||
            state.subtitleState.pendingSubtitleInfo!!.isAI
        ) {
            ULog.info("VideoSubtitle", "update ui ai progress $progress")
            if (status == 1) {
                val subtitleTips = buildSubtitleText(state)
                state.copy(
                    subtitleState = state.subtitleState.copy(
                        subtitleTips = subtitleTips,
                        progressTips = progress
                    )
                )
            } else {
                state.copy(
                    subtitleState = state.subtitleState.copy(
                        subtitleTips = null,
                        progressTips = null
                    )
                )
            }
        } else {
            state.copy(
                subtitleState = state.subtitleState.copy(
                    subtitleTips = null,
                    progressTips = null
                )
            )
        }
    }
}
