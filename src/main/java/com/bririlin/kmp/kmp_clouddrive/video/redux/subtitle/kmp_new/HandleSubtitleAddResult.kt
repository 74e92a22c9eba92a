/*
 * Handles the player's report, carried in extraParams, that an added subtitle track has loaded.
 * When subtitles are switched off in the panel, it only stores the track index and the graphic
 * flag on the pending subtitle. Otherwise it checks that the report belongs to the pending
 * subtitle, may tell the player to select the track, applies the pending subtitle and shows at
 * most one tip. The pending SubtitleInfo object is changed in place and then dispatched.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle.kmp_new

import com.bririlin.kmp.base.kmp_base.mvi.CallableMiddlewareAction
import com.bririlin.kmp.base.kmp_base.mvi.Store
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.SubtitleService
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemEvent
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.VideoContext
import com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle.SubtitleEvent
import com.alrivik.feature.video.stat.KmpVideoUtStatHelper

class HandleSubtitleAddResult(
    val context: VideoContext,
    val selectMode: Int,
    val extraParams: Map<String, String>?,
) : CallableMiddlewareAction<CloudPlayerItemState> {
    override suspend fun call(store: Store<CloudPlayerItemState>) {
        // Without params nothing can be matched, and without a pending subtitle there is nothing
        // to update, so both cases return with no effect.
        if (extraParams == null) return
        val subtitleInfo = store.stateFlow().value.subtitleState.pendingSubtitleInfo ?: return
        if (!store.stateFlow().value.subtitleState.panelState.showSubtitleEnable) {
            val index = extraParams["subtitle_index"]
            // Only the sub type "2" counts as graphic; a missing or other value gives false.
            val isGraphic = "2" == extraParams["subtitle_sub_type"]
            index?.let {
                try {
                    // A non-numeric index keeps the previous index, but the graphic flag is still
                    // updated.
                    subtitleInfo.index = it.toInt()
                } catch (e: Exception) {
                }
                subtitleInfo.graphic = isGraphic
                store.dispatch(UpdatePendingSubtitle(subtitleInfo))
            }
            return
        }
        // subtitle_id takes precedence; if it is null or blank, subtitle_context is used instead.
        var currentSubtitleID = extraParams["subtitle_id"]
        if (currentSubtitleID.isNullOrBlank()) {
            currentSubtitleID = extraParams["subtitle_context"]
        }
        // The report is accepted if its id equals the fid, or, for an AI subtitle, equals
        // aiInfo.uniqueId. This expects aiInfo to be set whenever isAI is true. Example: id "b"
        // for a non-AI subtitle with fid "a" returns here.
        if (currentSubtitleID != subtitleInfo.fid && (!subtitleInfo.isAI || currentSubtitleID != subtitleInfo.aiInfo!!.uniqueId)) {
            // If the current subtitle feedback is not the current subtitle set, it should not be processed
            return
        }
        val isAISubtitle = subtitleInfo.isAI
        // Only mode 0 tells the player to select the track by index; the same flag feeds the
        // statistics call and chooses the tip text.
        if (selectMode == 0) {
            val index = extraParams["subtitle_index"]
            val isGraphic = "2" == extraParams["subtitle_sub_type"]
            index?.let {
                store.sendEvent(CloudPlayerItemEvent.SetApolloOption("rw.instance.select_subtitle", it))
                try {
                    subtitleInfo.index = it.toInt()
                } catch (e: Exception) {
                }
            }
            subtitleInfo.graphic = isGraphic
        }
        store.dispatch(ApplyAndUpdatePendingSubtitle(subtitleInfo))
        if (!isAISubtitle) {
            KmpVideoUtStatHelper.statSubtitleLoad(context, subtitleInfo, selectMode == 0)
        }
        // This is the service-level setting, separate from the panel flag checked above; when it
        // is false, no tip is shown.
        val enableSubtitle = SubtitleService.showSubtitleEnable()
        if (enableSubtitle) {
            if (isAISubtitle && subtitleInfo.aiInfo?.showLoadSuccessToast == true) {
                // AI 字幕请求完成 Toast（status = 0）
                store.sendEvent(SubtitleEvent.AISubtitleLoadEvent(isSuccess = true, status = 0, msg = ""))
            } else if (isAISubtitle && subtitleInfo.aiInfo?.loadTips != null && subtitleInfo.aiInfo!!.loadTips!!.isNotEmpty()) {
                // AI 字幕加载提示 Toast
                store.sendEvent(SubtitleEvent.ShowSubtitleAILoadStatusTips(subtitleInfo.aiInfo!!.loadTips!!))
            } else {
                // 挂载外挂字幕成功的 Toast
                val curSubtitleInfo = store.stateFlow().value.subtitleState.curSubtitleInfo
                // When the subtitle was restored from history, the auto-resume flag is reset and
                // no tip is shown.
                if (curSubtitleInfo != null && curSubtitleInfo.isAutoResume) {
                    // 续播的情况，重置自动续播状态
                    store.dispatch(ResetCurrentAutoResume())
                } else {
                    // Mode 0 shows a "loaded successfully" tip; any other mode shows a "loading"
                    // tip.
                    val tipMessage = if (selectMode == 0) "字幕加载成功" else "字幕加载中"
                    store.sendEvent(SubtitleEvent.ShowSubtitleAILoadStatusTips(tipMessage))
                }
            }
        }

    }
}
