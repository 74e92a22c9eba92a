/*
 * Makes the given subtitle the active one or, if it isn't ready yet, keeps it as pending and asks
 * the download service to check it. The state is read once, before UpdatePendingSubtitle is
 * dispatched, so `state` and the copy `newSubtitleState` do not include that pending update. Both
 * branches end by dispatching UpdateSubtitleReducerAction built from that copy, with the
 * previously current subtitle as preSubtitleInfo.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle

import com.bririlin.kmp.base.kmp_base.mvi.CallableMiddlewareAction
import com.bririlin.kmp.base.kmp_base.mvi.Store
import com.bririlin.kmp.base.utils.timeProvider
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemEvent
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.VideoContext
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleInfo
import com.bririlin.kmp.kmp_clouddrive.video.redux.CloudPlayerItemStore
import com.alrivik.feature.video.stat.KmpVideoUtStatHelper

class SelectSubtitle(val context: VideoContext, val subtitleInfo: SubtitleInfo) :
    CallableMiddlewareAction<CloudPlayerItemState> {
    override suspend fun call(store: Store<CloudPlayerItemState>) {
        // The cast requires the store to be a CloudPlayerItemStore; any other Store throws
        // ClassCastException here.
        val localStore = (store as CloudPlayerItemStore)
        val state = localStore.stateFlow().value
        val subtitleService = localStore.serviceProvider().subtitleDownloadService()
        localStore.dispatch(UpdatePendingSubtitle(subtitleInfo))
        val newSubtitleState = state.subtitleState.copy()
        // The start time is written onto the caller's SubtitleInfo object itself.
        subtitleInfo.loadStartTime = timeProvider().currentTimeMillis
        // Captured before the old subtitle is deselected below; it goes into the reducer update as
        // preSubtitleInfo.
        val preSubtitleInfo = state.subtitleState.curSubtitleInfo?.copy()
        // Type 1 is accepted at any index, and other types need index >= 0. Type 1 with index -1
        // or type 2 with index 3 becomes current, while type 2 with index -1 becomes pending.
        if (subtitleInfo.subtitleType == 1 || subtitleInfo.index >= 0) {
            state.subtitleState.curSubtitleInfo?.let {
                // Deselect the old current subtitle first, so the new one is the last to be marked
                // selected.
                setSubtitleSelected(it, state, false)
            }
            // 更新新的当前运行时字幕
            newSubtitleState.curSubtitleInfo = subtitleInfo
            // The player option receives the index as text, so index 2 is sent as "2".
            localStore.sendEvent(
                CloudPlayerItemEvent.SetApolloOption(
                    "rw.instance.select_subtitle",
                    subtitleInfo.index.toString()
                )
            )
            setSubtitleSelected(subtitleInfo, state, true)
            // 更新reducer
            newSubtitleState.pendingSubtitleInfo = null
            localStore.dispatch(
                UpdateSubtitleReducerAction(
                    newSubtitleState.copy(
                        preSubtitleInfo = preSubtitleInfo,
                    )
                )
            )
        } else {
            // Not ready, so it is stored as pending and curSubtitleInfo stays as it was in the
            // snapshot.
            newSubtitleState.pendingSubtitleInfo = subtitleInfo
            subtitleService.checkDownloadSubtitle(subtitleInfo)
            localStore.dispatch(
                UpdateSubtitleReducerAction(
                    newSubtitleState.copy(
                        preSubtitleInfo = preSubtitleInfo,
                    )
                )
            )
        }

        // Selection stats are sent only when isAutoResume is false.
        if (!subtitleInfo.isAutoResume) {
            KmpVideoUtStatHelper.statSubtitleSelected(context, subtitleInfo)
        }
    }
}
