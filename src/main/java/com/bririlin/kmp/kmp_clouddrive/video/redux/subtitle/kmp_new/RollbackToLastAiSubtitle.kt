/*
 * Middleware action that restores the subtitle panel's list to the one built for the last AI
 * language, then clears the AI source language when the requested language differs from it. It
 * reads the store state, derives that language, and dispatches two reducer actions in order,
 * rereading state before the second so it copies the latest AI state.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle.kmp_new

import com.bririlin.kmp.base.kmp_base.mvi.CallableMiddlewareAction
import com.bririlin.kmp.base.kmp_base.mvi.Store
import com.bririlin.kmp.base.log.ULog
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle.utils.SubtitleCommonUtil

class RollbackToLastAiSubtitle(val sourceLang: String = "") : CallableMiddlewareAction<CloudPlayerItemState> {
    override suspend fun call(store: Store<CloudPlayerItemState>) {
        val oldState = store.state.value.subtitleState

        // 1. 获取回滚的目标语种 (优先使用当前选中的 AI 语种)
        val rollbackLang = oldState.aiSubtitleState.aiSourceLanguage?.takeIf { it.isNotEmpty() }
            ?: oldState.subtitleCheckAIData?.defaultLanguage
            ?: ""

        // rollbackLang comes from a non-empty AI source language, else the check data's default
        // language, else an empty string. It is passed both raw and through getRealCurrentLanguage
        // to build the display list.
        val rollbackCN = SubtitleCommonUtil.getRealCurrentLanguage(rollbackLang)
        val rollbackDisplayList = SubtitleCommonUtil.getDisplayList(rollbackLang, rollbackCN)

        // 2. 还原面板中的字幕列表
        val oldPanel = store.state.value.subtitleState.panelState
        store.dispatch(UpdateSubtitlePanelState(oldPanel.copy(subtitleList = rollbackDisplayList)))
        ULog.info("NewSubtitleMiddlewareAction", "RollbackToLastAiSubtitle, sourceLang:$sourceLang, lastSourceLang:$rollbackLang")

        // 3. 源语种与回滚语种不一致时，清空 AI 源语种
        if (sourceLang.isNotEmpty() && sourceLang != rollbackLang) {
            // This is skipped when sourceLang is empty, which is the default, so a call with no
            // argument never clears the AI source language.
            store.dispatch(UpdateSubtitleAIState(store.state.value.subtitleState.aiSubtitleState.copy(aiSourceLanguage = "")))
        }
    }
}
