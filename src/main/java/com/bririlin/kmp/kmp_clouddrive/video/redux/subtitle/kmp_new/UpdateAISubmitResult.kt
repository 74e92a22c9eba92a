/*
 * Reducer that records a submitted AI task's id, predicted completion time and show type on the
 * subtitle's AI info.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle.kmp_new

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleAISubmitData
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleInfo

class UpdateAISubmitResult(
    val success: Boolean,
    val subtitleInfo: SubtitleInfo?,
    val data: SubtitleAISubmitData,
) : ReducerAction<CloudPlayerItemState> {
    override fun reducer(state: CloudPlayerItemState): CloudPlayerItemState {
        // Without AI info on the given subtitle, the state is returned unchanged.
        if (subtitleInfo?.aiInfo == null) return state

        val taskId = data.taskId

        val aiInfo = subtitleInfo.aiInfo!!
        // These writes change the existing aiInfo object in place. A data.status of 2 gives
        // showType "hand", and every other status, such as 1, gives "play_auto".
        aiInfo.apply {
            this.taskId = taskId
            this.predictWaitTime = data.predictCompleteTime
            // 如果是 2，则为 hand
            showType = if (data.status == 2) "hand" else "play_auto"
        }

        // No subtitleState field is replaced, so the returned state differs only by being new
        // copied objects.
        return state.copy(
            subtitleState = state.subtitleState.copy()
        )
    }
}
