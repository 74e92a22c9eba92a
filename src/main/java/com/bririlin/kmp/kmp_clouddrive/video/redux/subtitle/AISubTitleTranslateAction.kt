/*
 * Starts an AI subtitle translation for one player item. It builds a pending subtitle record from
 * the chosen source language, target language, bilingual flag and file name, then dispatches that
 * record to the store. Next it dispatches the translate submit action. It then reads the resulting
 * state and saves a copy of the current subtitle as the last subtitle. Finally it records a
 * subtitle click statistic for the new record.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle

import com.bririlin.kmp.base.kmp_base.mvi.CallableMiddlewareAction
import com.bririlin.kmp.base.kmp_base.mvi.Store
import com.bririlin.kmp.base.utils.timeProvider
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.VideoContext
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleInfo
import com.bririlin.kmp.kmp_clouddrive.video.model.response.SubtitleAIInfo
import com.bririlin.kmp.kmp_clouddrive.video.model.subtitle.AiSubtitleType
import com.alrivik.feature.video.stat.KmpVideoUtStatHelper

class AISubTitleTranslateAction(
    val context: VideoContext,
    val source: String,
    val translate: String,
    val bilingual: Int,
    val subtitleName:String
): CallableMiddlewareAction<CloudPlayerItemState> {
    override suspend fun call(store: Store<CloudPlayerItemState>) {
        val subtitleInfo = SubtitleInfo()
        subtitleInfo.aiInfo = SubtitleAIInfo() //配置信息
        // Type 4 differs from the type 3 that AddManualExternalSubtitle uses for user-imported
        // files.
        subtitleInfo.subtitleType = 4
        // The load start time is taken while the record is built, before anything is dispatched.
        subtitleInfo.loadStartTime = timeProvider().currentTimeMillis
        subtitleInfo.fileName = subtitleName
        subtitleInfo.aiInfo?.run {
            this.sourceLanguage = this@AISubTitleTranslateAction.source
            this.translateLanguage =this@AISubTitleTranslateAction.translate
            this.bilingual = this@AISubTitleTranslateAction.bilingual
            showLoadSuccessToast = true
            aiSubtitleType = AiSubtitleType.TYPE_TRANSLATE
        }
        // 设置AI字幕任务为Pending状态, 影响UI展示
        store.dispatch(UpdatePendingSubtitle(subtitleInfo))
        // 发送翻译字幕请求
        store.dispatch(
            SubmitAISubtitleTranslate(
                videoContext = context
            )
        )
        // State is read after both dispatches, so it reflects whatever they changed. If there is
        // no current subtitle, lastSubtitleInfo becomes null.
        val state = store.stateFlow().value
        val pendingAiInfo =state.subtitleState.curSubtitleInfo?.copy()
        // 保存当前字幕的副本
        store.dispatch(
            UpdateSubtitleReducerAction(state.subtitleState.copy(
                lastSubtitleInfo = pendingAiInfo
            ))
        )

        // The statistic describes the new pending record, not the saved previous subtitle.
        KmpVideoUtStatHelper.statSubtitleClick(
            videoContext = context,
            pageClick = true,
            subtitleInfo = subtitleInfo
        )
    }
}
