/*
 * Builds a pending SubtitleInfo that describes an AI subtitle request from the constructor
 * arguments. It dispatches that as the pending subtitle and then dispatches SubmitAISubtitle, so
 * the pending entry is in the store before the submit action is handled. Finally it records a
 * subtitle-selection statistic for the same object.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle

import com.bririlin.kmp.base.kmp_base.mvi.CallableMiddlewareAction
import com.bririlin.kmp.base.kmp_base.mvi.Store
import com.bririlin.kmp.base.utils.timeUtil
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.VideoContext
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleInfo
import com.bririlin.kmp.kmp_clouddrive.video.model.response.SubtitleAIInfo
import com.bririlin.kmp.kmp_clouddrive.video.model.subtitle.AiSubtitleType
import com.alrivik.feature.video.stat.KmpVideoUtStatHelper

class SelectAISubtitle(
    val context: VideoContext,
    val source: String,
    val translate: String,
    val bilingual: Int,
    val loadTip: String,
    val subtitleName: String,
    val aiSubTitleType: AiSubtitleType
) : CallableMiddlewareAction<CloudPlayerItemState> {
    override suspend fun call(store: Store<CloudPlayerItemState>) {
        val pendingSubtitle = SubtitleInfo().apply {
            this.aiInfo = SubtitleAIInfo().apply {
                this.sourceLanguage = this@SelectAISubtitle.source
                // An empty translate leaves translateLanguage at its default instead of
                // overwriting it.
                this@SelectAISubtitle.translate.takeIf { lang -> lang.isNotEmpty() }?.let { lang ->
                    this.translateLanguage = lang
                }
                this.loadTips = this@SelectAISubtitle.loadTip
                this.bilingual = this@SelectAISubtitle.bilingual
                this.showLoadSuccessToast = true
                this.aiSubtitleType = this@SelectAISubtitle.aiSubTitleType
            }
            this.subtitleType = 4
            // The load start time is the current time in milliseconds when the request is built.
            this.loadStartTime = timeUtil().currentTimeMillis
            this.fileName = subtitleName
        }
        store.dispatch(UpdatePendingSubtitle(pendingSubtitle))
        // The statistic uses the same pendingSubtitle instance that was dispatched.
        store.dispatch(SubmitAISubtitle(context))
        // 统计
        KmpVideoUtStatHelper.statSubtitleSelect(context, true, pendingSubtitle)
    }
}
