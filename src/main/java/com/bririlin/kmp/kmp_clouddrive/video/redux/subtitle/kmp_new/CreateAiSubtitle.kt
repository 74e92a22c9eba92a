/*
 * Starts a manual AI subtitle request for the current video. It builds a pending SubtitleInfo
 * marked as a hand-triggered, source-type AI subtitle, stores it in the item state, and then
 * dispatches the submit action. When the page came from a cloud series, it also clears the
 * page-level last-selected external subtitle flag, and it finally records a creation stat.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle.kmp_new

import com.bririlin.kmp.base.kmp_base.mvi.CallableMiddlewareAction
import com.bririlin.kmp.base.kmp_base.mvi.Store
import com.bririlin.kmp.base.utils.timeUtil
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.VideoContext
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleInfo
import com.bririlin.kmp.kmp_clouddrive.video.model.response.SubtitleAIInfo
import com.bririlin.kmp.kmp_clouddrive.video.model.subtitle.AiSubtitleType
import com.alrivik.feature.video.stat.KmpVideoUtStatHelper

/**
 * 手动创建 AI 字幕并提交生成请求
 *
 */
class CreateAiSubtitle(val context: VideoContext) : CallableMiddlewareAction<CloudPlayerItemState> {

    override suspend fun call(store: Store<CloudPlayerItemState>) {
        // videoFid is read from the item state at call time; loadStartTime marks when loading
        // began, and the success toast flag is set on the new aiInfo.
        val subtitleInfo = SubtitleInfo().apply {
            videoFid = store.stateFlow().value.fid
            aiInfo = SubtitleAIInfo().apply {
                showType = "hand"
                aiSubtitleType = AiSubtitleType.TYPE_SOURCE
            }
            subtitleType = 4
            loadStartTime = timeUtil().currentTimeMillis
            aiInfo?.showLoadSuccessToast = true
        }
        store.dispatch(UpdatePendingSubtitle(subtitleInfo))
        // Read after the pending update and written back unchanged in a fresh copy of the subtitle
        // state; the same value is also passed to the stat call below.
        val lastSubtitle = store.stateFlow().value.subtitleState.lastSubtitle
        store.dispatch(UpdateSubtitleReducerAction(store.stateFlow().value.subtitleState.copy(lastSubtitle = lastSubtitle)))
        // Dispatched only after the pending subtitle has been put into the state.
        store.dispatch(SubmitAISubtitle(context))

        val pageStore = context.pageContext().pageStore

        val pageState = pageStore?.stateFlow()?.value
        // The flag is cleared only when the page store and its current state both exist and the
        // page came from a cloud series.
        if (pageStore != null && pageState != null && pageState.isFromCloudSeries) {
            pageStore.dispatch(UpdateLastSelectedExternalSubtitleAction(false))
        }
        KmpVideoUtStatHelper.statAiSubtitleCreate(context, lastSubtitle)
    }
}
