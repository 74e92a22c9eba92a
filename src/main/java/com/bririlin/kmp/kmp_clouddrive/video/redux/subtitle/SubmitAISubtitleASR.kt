/*
 * Submits AI subtitle generation through speech recognition, using the same observe-then-submit
 * steps as SubmitAISubtitle. The only condition is a non-empty fid. No pending subtitle, aiInfo or
 * subtitleCheckAIData is required, so the pending subtitle is passed on as it is, even when null.
 * The listener it passes does nothing on success or failure.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle

import com.bririlin.kmp.base.kmp_base.mvi.CallableMiddlewareAction
import com.bririlin.kmp.base.kmp_base.mvi.Store
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.ResumeResultListener
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.VideoContext
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleAIResultData
import com.bririlin.kmp.kmp_clouddrive.video.redux.CloudPlayerItemStore

class SubmitAISubtitleASR(
    val context: VideoContext,
) : CallableMiddlewareAction<CloudPlayerItemState> {

    override suspend fun call(store: Store<CloudPlayerItemState>) {
        val localStore = (store as CloudPlayerItemStore)
        val aiRepository = localStore.serviceProvider().subtitleAIRepository()
        val state = localStore.stateFlow().value
        // An empty fid ends the action before generation is observed.
        if (state.fid.isEmpty()) {
            return
        }

        // Observation starts before the submission, as in SubmitAISubtitle.
        observeSubtitleGeneration(store, context)
        // This may be null, because unlike SubmitAISubtitle there is no pending-subtitle check.
        val subtitle = state.subtitleState.pendingSubtitleInfo
        dispatchSubmitAiSubtitle(
            context,
            store,
            aiRepository,
            state,
            subtitle,
            object : ResumeResultListener {
                // Success callback: takes no action.
                override fun onSuccess(
                    taskId: String,
                    messageType: Int,
                    segmentId: String?,
                    data: SubtitleAIResultData,
                ) {
                }

                // Failure callback: takes no action.
                override fun onFailed(
                    code: Int,
                    errorMessage: String,
                    taskId: String,
                    subCode: Int,
                    data: SubtitleAIResultData?,
                ) {
                }
            },
        )
    }
}
