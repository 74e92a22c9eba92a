/*
 * Handles the result of generating an AI subtitle for the pending subtitle in the player item
 * store. On success with non-empty content, it passes the text to the player by emitting an option
 * event whose JSON payload is keyed by the pending AI subtitle's unique id. On failure, it clears
 * the pending subtitle and shows errMsg as a tip. Apart from a success that arrives with no
 * pending AI info, every result is then reported to stats with its vendor and code.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle

import com.bririlin.kmp.base.kmp_base.mvi.CallableMiddlewareAction
import com.bririlin.kmp.base.kmp_base.mvi.Store
import com.bririlin.kmp.base.log.ULog
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemEvent
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.VideoContext
import com.alrivik.feature.video.stat.KmpVideoUtStatHelper
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class HandleAISubtitleResult(
    val success: Boolean,
    val content: String?,
    val vendor: String,
    val context: VideoContext,
    val code: Int = 0,
    val errMsg: String = ""
) : CallableMiddlewareAction<CloudPlayerItemState> {
    override suspend fun call(store: Store<CloudPlayerItemState>) {
        // State is read once, so the stats call gets this snapshot's pending info, taken before
        // ClearPendingSubtitle is dispatched.
        val state = store.stateFlow().value
        val pendingSubtitleInfo = state.subtitleState.pendingSubtitleInfo
        // A success with null or empty content matches neither branch and is only reported to
        // stats.
        if (success && !content.isNullOrEmpty()) {
            ULog.info(
                "SubtitleMiddlewareAction",
                "handle ai subtitle generate success, current is ai pending=${pendingSubtitleInfo?.aiInfo != null} ",
            )
            // When nothing is pending, or the pending subtitle is not AI generated, the content is
            // dropped, and this return also skips the stats report.
            if (pendingSubtitleInfo?.aiInfo == null) {
                return Unit
            }
            //生成完成后，设置字幕内容给player加载
            try {
                // HandleSubtitleAddResult matches the player's later callback against this
                // uniqueId, through subtitle_id or subtitle_context.
                val obj = buildJsonObject {
                    put("subtitle_id", pendingSubtitleInfo.aiInfo!!.uniqueId)
                    put("subtitle_context", pendingSubtitleInfo.aiInfo!!.uniqueId)
                    put("subtitle_content", content)
                    return@buildJsonObject
                }
                store.emitEvent(
                    CloudPlayerItemEvent.SetApolloOption(
                        "rw.instance.add_subtitle",
                        obj.toString()
                    )
                )
            } catch (e: Exception) {
            }

        } else if (!success) {
            //生成失败
            store.dispatch(ClearPendingSubtitle())
            ULog.error("VideoSubtitle", "handle ai subtitle generate fail")
            store.emitEvent(SubtitleEvent.ShowSubtitleAILoadStatusTips(errMsg))

        }
        // The stats message is empty on success and errMsg on failure.
        KmpVideoUtStatHelper.statAISubtitleResult(
            context, pendingSubtitleInfo, success, vendor,
            if (success) "" else errMsg ?: "ai subtitle load error",
            code
        )
        return Unit
    }
}
