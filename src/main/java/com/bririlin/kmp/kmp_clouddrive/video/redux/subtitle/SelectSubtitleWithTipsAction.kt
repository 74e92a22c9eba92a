/*
 * Handles a subtitle choice by checking it, saving it to history, applying it and then showing a
 * status tip. A graphic subtitle chosen while Dolby Vision resolution is in use is refused with a
 * tip. Otherwise the choice is saved to history when the video has a fid, and SelectSubtitle is
 * dispatched. A success or loading tip follows if tips are enabled. History is written before the
 * selection is dispatched.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle

import com.bririlin.kmp.base.kmp_base.mvi.CallableMiddlewareAction
import com.bririlin.kmp.base.kmp_base.mvi.Store
import com.bririlin.kmp.base.log.ULog
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.ISubtitleHistoryService
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.SubtitleService
import com.bririlin.kmp.kmp_clouddrive.video.CloudPayerServices
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.VideoContext
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleInfo
import com.alrivik.feature.video.stat.KmpVideoUtStatHelper

class SelectSubtitleWithTipsAction(
    val context: VideoContext,
    val subtitleInfo: SubtitleInfo,
) : CallableMiddlewareAction<CloudPlayerItemState> {

    override suspend fun call(store: Store<CloudPlayerItemState>) {
        // This guard runs first, so a refused subtitle is neither saved to history nor selected.
        if (subtitleInfo.isGraphic && store.stateFlow().value.isUsingDolbyVisionResolution
        ) {
            store.sendEvent(SubtitleEvent.ShowSubtitleAILoadStatusTips("杜比视界模式下不支持sup字幕"))
            return
        }
        // An empty fid skips the history save, but the subtitle is still selected below.
        if (store.stateFlow().value.fid.isNotEmpty()) {
            val subtitleHistoryService =
                CloudPayerServices.getService(ISubtitleHistoryService::class) as ISubtitleHistoryService
            ULog.log(
                "SubtitleMiddlewareAction",
                "apply subtitles ${subtitleInfo.fid}:${subtitleInfo.subtitleType}",
            )
            // Type 1 history stores the index with the literal type 1, and every other type stores
            // the whole SubtitleInfo.
            if (subtitleInfo.subtitleType == 1) {
                subtitleHistoryService.saveVideoSubtitleHistory(
                    store.stateFlow().value.fid,
                    subtitleInfo.index,
                    1
                )
            } else {
                subtitleHistoryService.saveVideoSubtitleHistory(
                    store.stateFlow().value.fid,
                    subtitleInfo,
                )
            }
        }
        // SelectSubtitle runs before the tip is chosen, and the tip uses the same condition it
        // uses for its branch.
        store.dispatch(SelectSubtitle(context, subtitleInfo))
        if (SubtitleService.showSubtitleEnable()) {
            // Here success needs index >= 0, so a negative index of a non-type-1 subtitle shows the
            // loading tip.
            val loadSuccess =
                subtitleInfo.subtitleType == 1 || subtitleInfo.index >= 0
            store.sendEvent(
                SubtitleEvent.ShowSubtitleAILoadStatusTips(if (loadSuccess) "字幕加载成功" else "字幕加载中")
            )
            // Only a successful load is reported to stats here, and the loading case sends no
            // stat.
            if (loadSuccess) {
                KmpVideoUtStatHelper.statSubtitleLoadResult(context, subtitleInfo, loadSuccess)
            }
        }
    }
}
