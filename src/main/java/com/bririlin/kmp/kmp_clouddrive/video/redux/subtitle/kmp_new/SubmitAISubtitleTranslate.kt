/*
 * Middleware action that submits the pending subtitle for translation into the target language. It
 * follows the same steps as SubmitAISubtitle: cast the store, read one state snapshot, and require
 * a pending subtitle with AI info, AI check data and a non-empty fid. It then calls
 * prepareAISubmit before submitAISubtitleTranslateTask.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle.kmp_new

import com.bririlin.kmp.base.kmp_base.mvi.CallableMiddlewareAction
import com.bririlin.kmp.base.kmp_base.mvi.Store
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.ResumeResultListener
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.VideoContext
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleAIResultData
import com.bririlin.kmp.kmp_clouddrive.video.redux.CloudPlayerItemStore

// 目标语种的提交
class SubmitAISubtitleTranslate(val context: VideoContext) : CallableMiddlewareAction<CloudPlayerItemState> {
    override suspend fun call(store: Store<CloudPlayerItemState>) {
        // This throws ClassCastException unless the store is a CloudPlayerItemStore.
        val dasyncStore = store as CloudPlayerItemStore
        val repository = dasyncStore.repositoryProvider.subtitleAIRepository
        val state = dasyncStore.state.value
        val subtitleInfo = state.subtitleState.pendingSubtitleInfo
        if (subtitleInfo == null) {
            return
        }
        // If any of the three requirements is missing, the action ends without calling
        // prepareAISubmit or submitting.
        if (subtitleInfo.aiInfo != null && state.subtitleState.subtitleCheckAIData != null && state.fid.isNotEmpty()) {
            prepareAISubmit(store, context)
            // The listener ignores both outcomes, so no result handling happens in this action.
            submitAISubtitleTranslateTask(context, store, repository, state, subtitleInfo, object : ResumeResultListener {
                override fun onSuccess(taskId: String, code: Int, message: String?, data: SubtitleAIResultData) {

                }

                override fun onFailed(code: Int, errorMessage: String, taskId: String, count: Int, data: SubtitleAIResultData?) {

                }
            })
        }

    }
}
