/*
 * Restores subtitles the user imported earlier for the current video from local history. It builds
 * one SubtitleInfo per history entry and sorts them against the video title, using the new or the
 * old parser depending on a switch. It then places them ahead of the panel's existing entries. If
 * there is no current subtitle and the history record points at one of the restored entries, that
 * entry becomes pending, is marked as auto-resume and is selected, unless auto-resume has already
 * happened. The final two dispatches always run, even without history.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle.kmp_new

import com.bririlin.kmp.base.kmp_base.mvi.CallableMiddlewareAction
import com.bririlin.kmp.base.kmp_base.mvi.Store
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.utils.VideoSubtitleParseHelper
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.utils.VideoSubtitleParseHelperOld
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.VideoContext
import com.bririlin.kmp.kmp_clouddrive.video.model.ImportSubtitleType
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleInfo
import com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle.utils.SubtitleCommonUtil
import com.bririlin.kmp.kmp_clouddrive.video.subtitle.SubtitleHistoryService

class InitExternalSubtitleWithLocalDataAction(val context: VideoContext) :
    CallableMiddlewareAction<CloudPlayerItemState> {
    override suspend fun call(store: Store<CloudPlayerItemState>) {
        val subtitleLocalData =
            SubtitleHistoryService.getUserImportSubtitleHistory(store.stateFlow().value.fid ?: "")
        // With null history, the method goes straight to the final two dispatches.
        subtitleLocalData?.run {
            val subtitleInfoList = arrayListOf<SubtitleInfo>()
            listImportSubtitles.forEach { item ->
                val fid =
                    if (item.importFrom == ImportSubtitleType.CloudDrive.value) item.fid else item.filePath
                subtitleInfoList.add(
                    SubtitleInfo().apply {
                        this.fid = fid
                        this.fileName = item.fileName
                        this.size = item.size
                        this.filePath = item.filePath
                        this.subtitleType = 3
                        this.isUserAdd = true
                        this.externalExtraInfo =
                            VideoSubtitleParseHelper.parseExternalExtraInfo(item.fileName)
                        this.md5 = item.md5
                        this.importFrom = item.importFrom
                        this.importBatchId = item.importBatchId
                        // The video fid is read from the current state for each entry and links
                        // each subtitle to its video.
                        this.videoFid = store.stateFlow().value.fid
                    }
                )
            }
            if (subtitleInfoList.isNotEmpty()) {
                // 将历史外挂字幕记录插入到panelState字幕列表
                val merged = mutableListOf<SubtitleInfo>()
                val value = store.stateFlow().value
                val formattedSubtitles = if (SubtitleCommonUtil.isNewParseEnabled()) {
                    VideoSubtitleParseHelper.sortSubtitleList(
                        subtitleInfoList,
                        value.title
                    )
                } else {
                    VideoSubtitleParseHelperOld.sortSubtitleList(
                        subtitleInfoList,
                        value.title
                    )
                }
                // Restored entries come first, then the existing ones. For example, 2 restored and
                // 3 existing give 5 entries; no duplicates are removed here.
                merged.addAll(formattedSubtitles)
                // 追加面板中原有的字幕
                merged.addAll(value.subtitleState.panelState.normalSubtitleInfoList)

                // This is read from the snapshot taken before the panel update, so the check below
                // uses the flag as it was when the call began.
                val autoResumeSubtitleInfo = value.subtitleState.hasAutoResumeSubtitle
                // This copy is taken before the panel update and is used only to check whether a
                // subtitle is already current.
                val panelState = value.subtitleState.copy()
                // 更新面板字幕列表
                store.dispatch(
                    UpdateSubtitlePanelState(
                        store.stateFlow().value.subtitleState.panelState.copy(
                            normalSubtitleInfoList = merged
                        )
                    )
                )
                //在列表中存在该字幕的情况下才会去应用历史字幕信息
                var historySubtitleInfo: SubtitleInfo? = null
                if (panelState.curSubtitleInfo == null) {
                    val historySubtitleData = value.subtitleState.subtitleHistoryData
                    if (historySubtitleData != null && !historySubtitleData.subtitleFid.isNullOrEmpty()) {
                        // 如果存在历史外挂字幕记录，则应用该记录
                        historySubtitleInfo = subtitleInfoList.find { it.fid == historySubtitleData.subtitleFid }
                        if (historySubtitleInfo != null) {
                            store.dispatch(UpdatePendingSubtitle(historySubtitleInfo))
                            // The flag is set on the same object that was just dispatched as
                            // pending. HandleSubtitleAddResult later reads isAutoResume on the
                            // current subtitle to reset it instead of showing a load tip.
                            historySubtitleInfo.isAutoResume = true
                        }
                    }
                }

                // Selection happens only while hasAutoResumeSubtitle is false. The dispatch below
                // sets it to true, so a later call does not select the history subtitle again.
                if (!autoResumeSubtitleInfo && historySubtitleInfo != null) {
                    store.dispatch(SelectSubtitle(context, historySubtitleInfo))
                }
            }
        }
        // This runs on every call, with or without history, and marks auto-resume as done.
        store.dispatch(
            UpdateSubtitleReducerAction(
                store.stateFlow().value.subtitleState.copy(hasAutoResumeSubtitle = true)
            )
        )
        // Sorting is requested last, after the panel list and pending subtitle have been updated.
        store.dispatch(
            SortExternalSubtitleAction(context)
        )
    }
}
