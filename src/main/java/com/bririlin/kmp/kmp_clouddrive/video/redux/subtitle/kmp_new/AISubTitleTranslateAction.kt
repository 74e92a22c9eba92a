/*
 * Starts an AI translated subtitle for the current video item. It builds a pending SubtitleInfo
 * from the chosen source language, target language, bilingual flag and display name, dispatches it
 * as the pending subtitle, and then dispatches the translate submission. After that it saves a
 * copy of the current subtitle as lastSubtitleInfo. When the page came from a cloud series, it
 * turns off inheritance of the last external subtitle on the page store, and it reports the
 * submission.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle.kmp_new

import com.bririlin.kmp.base.kmp_base.mvi.CallableMiddlewareAction
import com.bririlin.kmp.base.kmp_base.mvi.Store
import com.bririlin.kmp.base.utils.currentClock
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerPageState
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
    val subtitleName: String,
) : CallableMiddlewareAction<CloudPlayerItemState> {

    override suspend fun call(store: Store<CloudPlayerItemState>) {

        // The item is tied to the video through the fid read from the state at call time.
        // loadStartTime records the moment the request begins, and aiSubtitleType TRANSLATE marks
        // the item as a translation rather than a source subtitle.
        val subTitleItem = SubtitleInfo().apply {
            videoFid = store.stateFlow.value.fid
            aiInfo = SubtitleAIInfo()
            subtitleType = 4
            loadStartTime = currentClock().currentTimeMillis
            fileName = this@AISubTitleTranslateAction.subtitleName
            aiInfo?.sourceLanguage = this@AISubTitleTranslateAction.source
            aiInfo?.translateLanguage = this@AISubTitleTranslateAction.translate
            aiInfo?.bilingual = this@AISubTitleTranslateAction.bilingual
            aiInfo?.showLoadSuccessToast = true
            aiInfo?.aiSubtitleType = AiSubtitleType.TYPE_TRANSLATE
        }

        //1// 更新待加载字幕
        store.dispatch(UpdatePendingSubtitle(subTitleItem))

        //2// 提交翻译
        store.dispatch(SubmitAISubtitleTranslate(context))

        // Reads the state after both dispatches above; when curSubtitleInfo is null,
        // lastSubtitleInfo becomes null.
        val subtitleInfo = store.stateFlow.value.subtitleState.curSubtitleInfo?.let {
            it.copy()
        }
        //3// 记录当前字幕的副本
        store.dispatch(
            UpdateSubtitleReducerAction(
                subtitleState = store.stateFlow.value.subtitleState.copy(
                    lastSubtitleInfo = subtitleInfo,
                )
            )
        )

        // 来自云剧集时，不继承上次选中的外挂字幕
        val pageStore = context.pageContext.pageStore
        // Both the page store and its state may be null; then the check below is false and nothing
        // is dispatched to the page.
        val pageState: CloudPlayerPageState? = pageStore
            ?.stateFlow?.value
        if (pageState?.isFromCloudSeries == true) {
            pageStore?.dispatch(
                UpdateLastSelectedExternalSubtitleAction(
                    shouldInherit = false
                )
            )
        }
        // 上报 submit translate
        KmpVideoUtStatHelper.statSubtitleSubmit(context, true, subTitleItem)
    }
}
