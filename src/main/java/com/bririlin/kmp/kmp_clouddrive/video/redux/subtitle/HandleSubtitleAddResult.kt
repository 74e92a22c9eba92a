/*
 * Handles the player's report that a subtitle track was added, and matches it against the pending
 * subtitle in the store. On a match by fid, or by the AI unique id for an AI subtitle, it selects
 * the reported track index once loading has finished. It also stores that index and the graphic
 * flag on the pending info and dispatches ApplyAndUpdatePendingSubtitle. Afterwards it reports
 * non-AI applies to stats and, when subtitle display is enabled, emits a single tip. Reports with
 * null params, or with no pending subtitle, change nothing.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle

import com.bririlin.kmp.base.kmp_base.mvi.CallableMiddlewareAction
import com.bririlin.kmp.base.kmp_base.mvi.Store
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.SubtitleService
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemEvent
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.VideoContext
import com.alrivik.feature.video.stat.KmpVideoUtStatHelper

//字幕添加到阿波罗播放器成功
class HandleSubtitleAddResult(
    val context: VideoContext,
    val type: Int,// 0 when loading has finished
    val params: Map<String, String>?,
) : CallableMiddlewareAction<CloudPlayerItemState> {
    override suspend fun call(store: Store<CloudPlayerItemState>) {
        if (params == null) {
            return Unit
        }
        val state = store.stateFlow().value
        val pendingSubtitleInfo = state.subtitleState.pendingSubtitleInfo
        if (pendingSubtitleInfo != null) {
            // Prefers subtitle_id and falls back to subtitle_context when subtitle_id is blank or
            // missing; for example, subtitle_id "" with subtitle_context "abc" gives "abc".
            val contextId = params["subtitle_id"]?.ifBlank { params["subtitle_context"] } ?: params["subtitle_context"]
            if (contextId == pendingSubtitleInfo.fid ||
                (pendingSubtitleInfo.isAI && contextId == pendingSubtitleInfo.aiInfo!!.uniqueId)
            ) {
                val isAIGenerateSubtitle = pendingSubtitleInfo.isAI
                //设置图形化，以及缓存真实的index字段
                if (type == 0) {
                    val subtitleIndex = params["subtitle_index"]
                    if (subtitleIndex != null) {
                        store.emitEvent(
                            CloudPlayerItemEvent.SetApolloOption(
                                "rw.instance.select_subtitle",
                                subtitleIndex.toString()
                            )
                        )
                        try {
                            // A non-numeric subtitle_index leaves the pending index unchanged,
                            // even though the select option was already emitted with the raw
                            // string.
                            pendingSubtitleInfo.index = subtitleIndex.toInt()
                        } catch (e: Exception) {
                        }
                    }
                    // A subtitle_sub_type of "2" marks a graphic subtitle; any other value, or no
                    // value, sets it false.
                    pendingSubtitleInfo.isGraphic = params["subtitle_sub_type"] == "2"
                }
                //应用字幕
                store.dispatch(ApplyAndUpdatePendingSubtitle(pendingSubtitleInfo))
                //ut上报
                if (!isAIGenerateSubtitle) {
                    // The stats flag is true only when type is 0, meaning loading has finished.
                    KmpVideoUtStatHelper.statSubtitleApply(context, pendingSubtitleInfo, type == 0)
                }
                // Tip priority is the AI success toast first, then the AI subtitle's own loadTips,
                // then a generic message.
                if (SubtitleService.showSubtitleEnable()) {
                    //AI生成字幕，加载成功提示
                    if (isAIGenerateSubtitle && pendingSubtitleInfo.aiInfo?.showLoadSuccessToast == true) {
                        store.emitEvent(SubtitleEvent.AISubtitleLoadEvent(true, 0, ""))
                    } else if (isAIGenerateSubtitle && !pendingSubtitleInfo.aiInfo?.loadTips.isNullOrEmpty()) {
                        store.emitEvent(
                            SubtitleEvent.ShowSubtitleAILoadStatusTips(pendingSubtitleInfo.aiInfo!!.loadTips!!)
                        )
                    } else {
                        // Read from fresh state after ApplyAndUpdatePendingSubtitle has been
                        // dispatched; when the current subtitle was auto-resumed, that flag is
                        // reset and the auto-loaded tip wins over the type-based text.
                        val isAutoResumeSubtitle =
                            store.stateFlow().value.subtitleState.curSubtitleInfo?.isAutoResume == true
                        val tips = if (isAutoResumeSubtitle) {
                            store.dispatch(ResetCurrentAutoResume())
                            "字幕已自动为你加载"
                        } else if (type == 0) {
                            "字幕加载成功"
                        } else {
                            "字幕加载中"
                        }
                        store.emitEvent(SubtitleEvent.ShowSubtitleAILoadStatusTips(tips))
                        return Unit
                    }
                }
            }
        }
        return Unit
    }
}
