/*
 * Middleware action that submits the pending subtitle as an AI subtitle task. It reads one store
 * state snapshot and checks that a pending subtitle with AI info, AI check data and a non-empty
 * fid all exist. Only then does it run prepareAISubmit, followed by submitAISubtitleTask with the
 * subtitle AI repository taken from the store's repository provider.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle.kmp_new

import com.bririlin.kmp.base.kmp_base.mvi.CallableMiddlewareAction
import com.bririlin.kmp.base.kmp_base.mvi.Store
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.ResumeResultListener
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.VideoContext
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleAIResultData
import com.bririlin.kmp.kmp_clouddrive.video.redux.CloudPlayerItemStore

class SubmitAISubtitle(val context: VideoContext) : CallableMiddlewareAction<CloudPlayerItemState> {
    override suspend fun call(store: Store<CloudPlayerItemState>) {
        // The cast requires a CloudPlayerItemStore, and any other Store type throws
        // ClassCastException here.
        val dasyncStore = store as CloudPlayerItemStore
        val repository = dasyncStore.repositoryProvider.subtitleAIRepository
        // The snapshot is taken before prepareAISubmit runs, and this same snapshot is the one
        // passed to the submit call.
        val state = dasyncStore.state.value
        val subtitleInfo = state.subtitleState.pendingSubtitleInfo
        // With no pending subtitle there is nothing to submit, so the action returns without
        // dispatching.
        if (subtitleInfo == null) {
            return
        }
        if (subtitleInfo.aiInfo != null && state.subtitleState.subtitleCheckAIData != null && state.fid.isNotEmpty()) {
            prepareAISubmit(store, context)
            // Both listener callbacks are empty, so this action itself does nothing with a success
            // or failure result.
            submitAISubtitleTask(context, store, repository, state, subtitleInfo, object : ResumeResultListener {
                override fun onSuccess(taskId: String, code: Int, message: String?, data: SubtitleAIResultData) {
                }

                override fun onFailed(
                    code: Int,
                    errorMessage: String,
                    taskId: String,
                    count: Int,
                    data: SubtitleAIResultData?
                ) {
                }
            })
        }
    }
}
