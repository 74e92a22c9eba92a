/*
 * Handles the result of an AI subtitle generation request for one player item. On success with
 * non-empty content, it sends the content to the player as the "rw.instance.add_subtitle" option
 * and records the detected source language in the AI subtitle state. On failure, it clears the
 * pending subtitle, rolls back to the previous AI subtitle and shows the error message as a tip.
 * Both paths then report the result to statistics, using pending subtitle info read before any
 * dispatch.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle.kmp_new

import com.bririlin.kmp.base.kmp_base.mvi.CallableMiddlewareAction
import com.bririlin.kmp.base.kmp_base.mvi.Store
import com.bririlin.kmp.base.log.ULog
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemEvent
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.VideoContext
import com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle.SubtitleEvent
import com.alrivik.feature.video.stat.KmpVideoUtStatHelper
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class HandleAISubtitleResult(
    val isSuccess: Boolean,
    val subtitleContent: String?,
    val vendor: String,
    val context: VideoContext,
    val sourceLang: String = "",
    val resultCode: Int = 0,
    val errMsg: String = ""
) : CallableMiddlewareAction<CloudPlayerItemState> {
    override suspend fun call(store: Store<CloudPlayerItemState>) {
        // This is read before any dispatch, so the statistics call below still gets the pending
        // info after ClearPendingSubtitle runs on failure.
        val subtitleInfo = store.stateFlow().value.subtitleState.pendingSubtitleInfo?.copy()
        val currentSubtitle = subtitleContent
        // A success with null or empty content matches neither branch: nothing is applied, but
        // statistics still record a success.
        if (isSuccess && !currentSubtitle.isNullOrEmpty()) {
            ULog.info("NewSubtitleMiddlewareAction", "handle ai subtitle generate success, current is ai pending=${subtitleInfo?.aiInfo != null} ")
            // If no AI subtitle is pending, the method returns here and skips the statistics
            // report as well.
            if (subtitleInfo?.aiInfo == null) return
            try {
                val subtitleUpdateInfo = buildJsonObject {
                    put("subtitle_id", subtitleInfo.aiInfo!!.uniqueId)
                    put("subtitle_context", subtitleInfo.aiInfo!!.uniqueId)
                    put("subtitle_content", subtitleContent)
                }
                store.sendEvent(CloudPlayerItemEvent.SetApolloOption("rw.instance.add_subtitle", subtitleUpdateInfo.toString()))
                // With the default empty sourceLang, the language in the AI subtitle state stays
                // as it was.
                if (sourceLang.isNotEmpty()) {
                    val aiSubtitleState = store.stateFlow().value.subtitleState.aiSubtitleState
                    store.dispatch(
                        UpdateSubtitleAIState(
                            aiSubtitleState.copy(
                                sourceLang = sourceLang,
                            )
                        )
                    )
                }
            } catch (e: Exception) {
            }
        } else if (!isSuccess) {
            // The pending subtitle is cleared before the rollback, so the rollback does not see
            // the failed request as pending.
            store.dispatch(ClearPendingSubtitle())
            store.dispatch(RollbackToLastAiSubtitle(sourceLang))
            store.sendEvent(SubtitleEvent.ShowSubtitleAILoadStatusTips(errMsg))
        }
        KmpVideoUtStatHelper.statAISubtitleResult(
            context,
            subtitleInfo,
            isSuccess,
            vendor,
            if (isSuccess) "" else (errMsg ?: "ai subtitle load error"),
            resultCode
        )
    }
}
