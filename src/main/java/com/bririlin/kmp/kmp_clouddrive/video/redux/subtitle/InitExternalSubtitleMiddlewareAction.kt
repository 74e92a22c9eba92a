/*
 * Adds external subtitles to the player item's subtitle list. When nothing is selected yet, it
 * picks the entry whose fid matches the saved history as an auto-resume candidate.
 * SubtitleExternalService receives the incoming list together with the title and the user-imported
 * history, and its result is appended after the existing list. The whole subtitle state is then
 * replaced through UpdateSubtitleReducerAction. SelectSubtitle follows only when a candidate was
 * found and the hasAutoResumeSubtitle flag from before the update is false.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle

import com.bririlin.kmp.base.kmp_base.mvi.CallableMiddlewareAction
import com.bririlin.kmp.base.kmp_base.mvi.Store
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.SubtitleExternalService
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.VideoContext
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleInfo

class InitExternalSubtitleMiddlewareAction(
    val context: VideoContext,
    val subtitleInfoList: List<SubtitleInfo>,
    val autoResume: Boolean,
) : CallableMiddlewareAction<CloudPlayerItemState> {
    override suspend fun call(store: Store<CloudPlayerItemState>) {
        // -1 marks that no player track index is known yet; HandleSubtitleAddResult later sets it
        // from the player's subtitle_index.
        subtitleInfoList.forEach { it.index = -1 }
        val state = store.stateFlow().value
        var pending: SubtitleInfo? = null
        // The pending assignment below goes onto this copy, and the copy is what gets dispatched.
        val newSubtitleState = state.subtitleState.copy()
        val userImportSubtitle =
            state.subtitleState.subtitleHistoryData?.userImportSubtitle
        val initSubtitleInfoList = SubtitleExternalService.initExternalSubtitle(
            subtitleInfoList,
            state.title,
            userImportSubtitle
        )
        if (newSubtitleState.curSubtitleInfo == null) {
            val subtitleHistoryData = state.subtitleState.subtitleHistoryData
            if (subtitleHistoryData?.subtitleFid.isNullOrEmpty().not()) {
                for (info in initSubtitleInfoList) {
                    // Only the first fid match is taken and marked isAutoResume; entries already
                    // in the list are not searched.
                    if (info.fid == subtitleHistoryData!!.subtitleFid) {
                        newSubtitleState.pendingSubtitleInfo = info
                        pending = info
                        pending.isAutoResume = true
                        break
                    }
                }
            }
        }
        val mergedSubtitleInfoList = mutableListOf<SubtitleInfo>()
        mergedSubtitleInfoList.addAll(state.subtitleState.subtitleInfoList)
        mergedSubtitleInfoList.addAll(initSubtitleInfoList)
        store.dispatch(
            UpdateSubtitleReducerAction(
                newSubtitleState.copy(
                    subtitleInfoList = mergedSubtitleInfoList,
                    hasAutoResumeSubtitle = autoResume
                )
            )
        )
        // Checks hasAutoResumeSubtitle as it was before this update, not the autoResume value just
        // dispatched.
        if (!newSubtitleState.hasAutoResumeSubtitle && pending != null) {
            store.dispatch(SelectSubtitle(context, pending))
        }
        return Unit
    }
}
