/*
 * Middleware action that reads the current player item state and, only when a pending subtitle
 * with AI info, an AI check result and a non-empty fid are all present, calls
 * observeSubtitleGeneration and then suspendSubmitAiSubtitleTranslate. The repository passed to
 * the submit call comes from the same store, so the action only works on a CloudPlayerItemStore.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle

import com.bririlin.kmp.base.kmp_base.mvi.CallableMiddlewareAction
import com.bririlin.kmp.base.kmp_base.mvi.Store
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.ISubtitleAIRepository
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.ResumeResultListener
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.VideoContext
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleAIResultData
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleInfo
import com.bririlin.kmp.kmp_clouddrive.video.redux.CloudPlayerItemStore

/**
 * 翻译任务异步处理类
 *
 * 提交翻译任务至服务器
 */
internal class SubmitAISubtitleTranslate(val videoContext: VideoContext) : CallableMiddlewareAction<CloudPlayerItemState> {

    /**
     * Suspends until the submit call returns, and does nothing when the guard below fails.
     */
    override suspend fun call(store: Store<CloudPlayerItemState>) {
        // An unchecked cast, so passing any other Store type throws ClassCastException here.
        val itemStore = store as CloudPlayerItemStore
        val cloudDriveApis: ISubtitleAIRepository = itemStore.subtitleAIRepository()

        // One snapshot of the state is taken, so the guard and the submit call both see the same
        // subtitle data and fid.
        val value = itemStore.state.value
        val subtitleAIInfo: SubtitleInfo? = value.subtitleState.pendingSubtitleInfo

        // All three checks must pass; an empty fid string skips the whole action, just like a null
        // pending subtitle.
        if (subtitleAIInfo?.aiInfo != null && value.subtitleState.subtitleCheckAIData != null && value.fid.isNotEmpty()) {
            // Observation is set up before the submit call, so it is already in place when the
            // submission runs.
            observeSubtitleGeneration(store, videoContext)

            suspendSubmitAiSubtitleTranslate(videoContext, store, cloudDriveApis,
                value, subtitleAIInfo, object : ResumeResultListener {
                    override fun onFailed(status: Int, errorMessage: String, taskId: String, errorCode: Int, data: SubtitleAIResultData?) {
                    }

                    override fun onSuccess(taskId: String, statusCode: Int, msg: String?, data: SubtitleAIResultData) {
                    }
                })
        }

    }


}
