/*
 * Reducer that writes the result of an AI subtitle submission onto a subtitle's AI info: the task
 * id, the predicted wait time, and a show type chosen from the returned status.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle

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
        // With no subtitle or no AI info, the same state instance is returned and nothing is
        // written.
        if (subtitleInfo?.aiInfo == null) return state
        subtitleInfo.aiInfo!!.taskId = data.taskId
        subtitleInfo.aiInfo!!.predictWaitTime = data.predictCompleteTime
        // Status 2 gives "hand"; every other status value gives "play_auto".
        subtitleInfo.aiInfo!!.showType = if (data.status == 2) "hand" else "play_auto"
        // The fields above are changed in place on the passed subtitle object; copy() with no
        // arguments still builds a new subtitleState instance.
        return state.copy(
            subtitleState = state.subtitleState.copy()
        )
    }
}
