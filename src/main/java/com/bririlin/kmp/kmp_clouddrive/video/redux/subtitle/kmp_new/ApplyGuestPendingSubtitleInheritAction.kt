/*
 * Restores a subtitle choice inherited from the guest state into the current video item. The call
 * reads the pending inherit info and routes type 1 to an inline subtitle matched by index and type
 * 4 to an AI subtitle matched by language data; it ignores other types. A successful match first
 * sets isLastStateSelectSubtitle and then dispatches the matching select or translate action. Once
 * the inherit info is present, the pending state is replaced by its snapshot whether or not a
 * subtitle was applied.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle.kmp_new

import com.bririlin.kmp.base.kmp_base.mvi.CallableMiddlewareAction
import com.bririlin.kmp.base.kmp_base.mvi.Store
import com.bririlin.kmp.base.log.ULog
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.InheritSubtitleInfo
import com.bririlin.kmp.kmp_clouddrive.video.VideoContext
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitlePanelState
import com.bririlin.kmp.kmp_clouddrive.video.model.subtitle.AiSubtitleInfo
import com.bririlin.kmp.kmp_clouddrive.video.model.subtitle.AiSubtitleType
import com.bririlin.kmp.kmp_clouddrive.video.redux.reducer.UpdatePlayerItemPendingStateReducerAction

/**
 * 应用继承自客态的待处理字幕：
 * 1. 内嵌字幕：按 index 恢复选中；
 * 2. AI 字幕：当前视频支持 AI 字幕且源语言可用时，按语言信息恢复；
 * 3. 其他类型：不处理。
 * 处理后更新待处理状态。
 */
class ApplyGuestPendingSubtitleInheritAction(
    private val context: VideoContext,
) : CallableMiddlewareAction<CloudPlayerItemState> {

    override suspend fun call(store: Store<CloudPlayerItemState>) {
        // With no inherit info, or no subtitle info inside it, the call returns before the pending
        // state update at the end, so the pending state stays as it was.
        val inheritSubtitle = store.stateFlow.value.pendingState.inheritSubtitle ?: return
        val subtitleInfo = inheritSubtitle.subtitleInfo ?: return

        val applied = when (subtitleInfo.subtitleTypeValue) {
            1 -> inheritInlineSubtitle(store, subtitleInfo)
            4 -> inheritAiSubtitle(store, subtitleInfo)
            else -> false //其他类型不用管
        }

        ULog.log("NewSubtitleMiddlewareAction",
            "ApplyGuestPendingSubtitleInherit 应用继承自客态的字幕 $applied")
        applyPendingStateUpdate(store)
    }

    /**
     * 按索引恢复选中的内嵌字幕。
     */
    private fun inheritInlineSubtitle(
        store: Store<CloudPlayerItemState>,
        subtitleInfo: InheritSubtitleInfo,
    ): Boolean {
        val targetIndex = subtitleInfo.inlineIndex
        // When no inline subtitle carries the saved index, nothing is dispatched and false is
        // returned; a match is sent with showTips set to true.
        val subtitle = SubtitlePanelState.getInlineSubtitleList(store.stateFlow.value.subtitleState.panelState)
            .firstOrNull { it.index == targetIndex } ?: return false
        markSubtitleSelected(store)
        store.dispatch(
            SelectSubtitleWithTipsAction(
                context,
                subtitle.copy(
                    showTips = true,
                )
            )
        )
        return true
    }

    /**
     * 当前视频支持 AI 字幕且源语言可用时，按语言信息恢复 AI 字幕。
     */
    private fun inheritAiSubtitle(
        store: Store<CloudPlayerItemState>,
        subtitleInfo: InheritSubtitleInfo,
    ): Boolean {
        val currentState = store.stateFlow.value
        // Returns false without dispatching when the AI check data is missing, when either support
        // flag is off, or when the saved source language is blank or not in the supported list.
        val subtitleCheckAIData = currentState.subtitleState.subtitleCheckAIData
            ?: return false
        if (!subtitleCheckAIData.supportSubtitle || !subtitleCheckAIData.supportAutoSubTitle) {
            return false
        }

        val sourceLanguage = subtitleInfo.sourceLanguageCode
        val supportLanguageList = subtitleCheckAIData.supportLanguageList
        if (sourceLanguage.isBlank() || sourceLanguage !in supportLanguageList) {
            return false
        }
        // Any saved type value other than the translate value falls back to TYPE_SOURCE.
        val targetType = if (subtitleInfo.aiSubtitleTypeValue == AiSubtitleType.TYPE_TRANSLATE.value) {
            AiSubtitleType.TYPE_TRANSLATE
        } else {
            AiSubtitleType.TYPE_SOURCE
        }
        val aiSubtitleInfo = findAiSubtitle(
            aiSubtitleList = currentState.subtitleState.panelState.aiSubtitleInfoList,
            sourceLanguage = sourceLanguage,
            translateLanguage = subtitleInfo.translateLanguageCode,
            bilingual = subtitleInfo.bilingualFlag,
            aiSubtitleType = targetType,
        ) ?: return false
        markSubtitleSelected(store)
        //走对应的选择逻辑
        if (aiSubtitleInfo.aiSubTitleType == AiSubtitleType.TYPE_TRANSLATE) {
            store.dispatch(
                AISubTitleTranslateAction(
                    context = context,
                    source = aiSubtitleInfo.source,
                    translate = aiSubtitleInfo.translate,
                    bilingual = aiSubtitleInfo.bilingual,
                    subtitleName = aiSubtitleInfo.aiSubtitleText,
                )
            )
        } else {
            store.dispatch(
                SelectAISubtitle(
                    context = context,
                    source = aiSubtitleInfo.source,
                    translate = "",
                    bilingual = 0,
                    subtitleName = "AI字幕加载成功",
                    sourceLang = aiSubtitleInfo.aiSubtitleText,
                    type = AiSubtitleType.TYPE_SOURCE
                )
            )
        }
        return true
    }

    /**
     * 按类型和源语言查找 AI 字幕，翻译字幕还需匹配翻译语言和双语标志。
     */
    private fun findAiSubtitle(
        aiSubtitleList: List<AiSubtitleInfo>,
        sourceLanguage: String,
        translateLanguage: String,
        bilingual: Int,
        aiSubtitleType: AiSubtitleType,
    ): AiSubtitleInfo? {
        // A source lookup matches on type and source language only; a translate lookup also needs
        // the same translate language and bilingual value. Example: a translate target with source
        // a, translate b and bilingual 1 skips an entry with source a, translate b and bilingual
        // 0.
        return aiSubtitleList.firstOrNull {
            it.aiSubTitleType == aiSubtitleType &&
                it.source == sourceLanguage &&
                (aiSubtitleType != AiSubtitleType.TYPE_TRANSLATE ||
                    (it.translate == translateLanguage && it.bilingual == bilingual))
        }
    }

    /**
     * 标记字幕已被选中。
     */
    private fun markSubtitleSelected(store: Store<CloudPlayerItemState>) {
        // Copies the subtitle state as it stands at the time of this call and changes only the
        // selected flag.
        store.dispatch(
            UpdateSubtitleReducerAction(
                subtitleState = store.stateFlow.value.subtitleState.copy(
                    isLastStateSelectSubtitle = true
                )
            )
        )
    }

    /**
     * 无论继承是否应用成功，都更新待处理状态。
     */
    private fun applyPendingStateUpdate(store: Store<CloudPlayerItemState>) {
        // Replaces the pending state with the snapshot held inside it.
        store.dispatch(
            UpdatePlayerItemPendingStateReducerAction(
                pendingState = store.stateFlow.value.pendingState.pendingStateSnapshot
            ),
        )
    }
}
