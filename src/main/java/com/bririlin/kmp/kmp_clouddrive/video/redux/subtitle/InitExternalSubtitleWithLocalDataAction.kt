/*
 * Loads the user's imported-subtitle history for the current item's fid and turns each entry into
 * a SubtitleInfo marked as user-added. If any exist, it passes them through
 * SubtitleExternalService.initExternalSubtitle and dispatches UpdateSubtitleReducerAction with the
 * result placed ahead of the existing subtitle list. It then tries to auto-resume the subtitle the
 * history remembers. The subtitle list, curSubtitleInfo and hasAutoResumeSubtitle are all read
 * from one state snapshot, taken before the list update is dispatched.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle

import com.bririlin.kmp.base.kmp_base.mvi.CallableMiddlewareAction
import com.bririlin.kmp.base.kmp_base.mvi.Store
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.ISubtitleHistoryService
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.SubtitleExternalService
import com.bririlin.kmp.kmp_clouddrive.video.CloudPayerServices
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.VideoContext
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleInfo

class InitExternalSubtitleWithLocalDataAction(val context: VideoContext) :
    CallableMiddlewareAction<CloudPlayerItemState> {
    override suspend fun call(store: Store<CloudPlayerItemState>) {
        // The registry returns an untyped service, and the cast throws ClassCastException if the
        // registered object does not implement ISubtitleHistoryService.
        val subtitleHistoryService =
            CloudPayerServices.getService(ISubtitleHistoryService::class) as ISubtitleHistoryService
        val historyData =
            subtitleHistoryService.getUserImportSubtitleHistory((store.stateFlow().value.fid ?: ""))
        // With no history the action ends here, and nothing is dispatched.
        historyData?.let {
            val localExternalSubList = mutableListOf<SubtitleInfo>().apply {
                it.listImportSubtitles.forEach { item ->
                    this.add(SubtitleInfo().apply {
                        this.fid = item.fid
                        this.fileName = item.fileName
                        this.size = item.size
                        this.filePath = item.filePath
                        this.subtitleType = 3
                        this.userAdd = true
                        // The extra info is derived from the file name alone.
                        this.externalExtraInfo = SubtitleExternalService.getExternalSubtitleExtraInfo(
                            item.fileName
                        )
                    })
                }
            }
            // An empty import list skips both the list update and the auto-resume.
            if (localExternalSubList.isNotEmpty()) {
                val state = store.stateFlow().value
                // The processed imports come first, followed by the subtitles already in state.
                val allExternalSubList = mutableListOf<SubtitleInfo>().apply {
                    this.addAll(
                        SubtitleExternalService.initExternalSubtitle(
                            localExternalSubList,
                            state.title,
                            state.subtitleState.subtitleHistoryData?.userImportSubtitle
                        )
                    )
                    this.addAll(state.subtitleState.subtitleInfoList)
                }
                // This copy is taken from the snapshot, so its curSubtitleInfo and
                // hasAutoResumeSubtitle reflect the state before the dispatch below.
                val newSubtitleState = state.subtitleState.copy()
                store.dispatch(
                    UpdateSubtitleReducerAction(
                        newSubtitleState.copy(
                            subtitleInfoList = allExternalSubList
                        )
                    )
                )

                // 记忆自动加载
                val subtitleHistoryData =
                    state.subtitleState.subtitleHistoryData
                // Example: curSubtitleInfo is null, the history's subtitleFid is "a", and one
                // local entry has fid "a". That entry becomes pending and is flagged as an
                // auto-resume. If no local fid matches, or a subtitle is already current, the
                // result is null.
                val externalSubtitleInfoForAutoPlay =
                    if (newSubtitleState.curSubtitleInfo == null &&
                        subtitleHistoryData?.subtitleFid?.isNotEmpty() == true
                    ) {
                        localExternalSubList.firstOrNull { it.fid == subtitleHistoryData.subtitleFid }
                            .also {
                                if (it != null) {
                                    store.dispatch(UpdatePendingSubtitle(it))
                                    it.isAutoResume = true
                                }
                            }
                    } else null
                // An existing auto-resume subtitle takes precedence, so selection happens only
                // when none is set.
                if (!newSubtitleState.hasAutoResumeSubtitle && externalSubtitleInfoForAutoPlay != null) {
                    store.dispatch(SelectSubtitle(context, externalSubtitleInfoForAutoPlay))
                }
            }
        }
    }
}
