/*
 * Starts an AI subtitle request for the current item: it builds a pending SubtitleInfo carrying AI
 * details, dispatches it as the pending subtitle, then dispatches the ASR submit action with the
 * video context.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle

import com.bririlin.kmp.base.kmp_base.mvi.CallableMiddlewareAction
import com.bririlin.kmp.base.kmp_base.mvi.Store
import com.bririlin.kmp.base.utils.getTimeUtil
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.VideoContext
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleInfo
import com.bririlin.kmp.kmp_clouddrive.video.model.response.SubtitleAIInfo
import com.bririlin.kmp.kmp_clouddrive.video.model.subtitle.AiSubtitleType

internal class CreateAiSubtitle(val context: VideoContext) : CallableMiddlewareAction<CloudPlayerItemState> {
    override suspend fun call(store: Store<CloudPlayerItemState>) {
        val subtitleInfo = SubtitleInfo()
        val aiSubtitleInfo = SubtitleAIInfo()
        aiSubtitleInfo.showType = "hand"
        aiSubtitleInfo.aiSubtitleType = AiSubtitleType.TYPE_SOURCE
        subtitleInfo.aiInfo = aiSubtitleInfo
        subtitleInfo.subtitleType = 4
        // The load start time is taken when the request is built.
        subtitleInfo.loadStartTime = getTimeUtil().currentTimeMillis
        // Set after aiInfo is attached; both point to the same object, so the flag still reaches
        // subtitleInfo.
        aiSubtitleInfo.showLoadSuccessToast = true
        // The pending entry is dispatched before the submit action.
        store.dispatch(UpdatePendingSubtitle(subtitleInfo))
        store.dispatch(SubmitAISubtitleASR(context))
    }
}
