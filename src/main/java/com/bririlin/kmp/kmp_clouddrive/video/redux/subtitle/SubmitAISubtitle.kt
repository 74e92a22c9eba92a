/*
 * Submits AI subtitle generation for the pending subtitle. It runs only if the state snapshot has
 * a pending subtitle with aiInfo, has subtitleCheckAIData and has a non-empty fid. If any of these
 * is missing, the action returns before observing or submitting anything. When all are present, it
 * calls observeSubtitleGeneration and then dispatchSubmitAiSubtitle, in that order. The listener
 * it passes does nothing on success or failure.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle

import com.bririlin.kmp.base.kmp_base.mvi.CallableMiddlewareAction
import com.bririlin.kmp.base.kmp_base.mvi.Store
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.ResumeResultListener
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.VideoContext
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleAIResultData
import com.bririlin.kmp.kmp_clouddrive.video.redux.CloudPlayerItemStore

class SubmitAISubtitle(
    val context: VideoContext,
) : CallableMiddlewareAction<CloudPlayerItemState> {

    override suspend fun call(store: Store<CloudPlayerItemState>) {
        // Like SelectSubtitle, this needs a CloudPlayerItemStore or the cast throws.
        val localStore = (store as CloudPlayerItemStore)
        val aiRepository = localStore.serviceProvider().subtitleAIRepository()
        val state = localStore.stateFlow().value
        if (state.subtitleState.pendingSubtitleInfo == null) {
            return
        }
        // `state` is a local snapshot, so the null check above still holds for this read.
        val subtitle = state.subtitleState.pendingSubtitleInfo!!
        if (subtitle.aiInfo == null) {
            return
        }
        if (state.subtitleState.subtitleCheckAIData == null) {
            return
        }
        if (state.fid.isEmpty()) {
            return
        }
        // Observation is set up before the submission call.
        observeSubtitleGeneration(store, context)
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
