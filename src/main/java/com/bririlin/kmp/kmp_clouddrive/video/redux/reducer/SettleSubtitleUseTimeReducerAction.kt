/*
 * Settles how long the current subtitle has been in use. The elapsed time goes to the AI or non-AI
 * total and, for AI subtitles, also to a per-source-language total.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.reducer

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.base.utils.timeProvider
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState

class SettleSubtitleUseTimeReducerAction : ReducerAction<CloudPlayerItemState> {
    override fun reducer(state: CloudPlayerItemState): CloudPlayerItemState {
        val now = timeProvider().currentTimeMillis
        val cur = state.subtitleState.curSubtitleInfo
        var aiDur = state.subtitleState.aiSubtitleUseTime
        var nonAiDur = state.subtitleState.subtitleUseTime
        val langDur = state.subtitleState.aiSubtitleSourceLangUseTimeMap
        // A startUseTime of 0 means no timing is running and adds nothing; start 1000 and now 4000
        // add 3000 ms.
        val dur = if (cur != null && cur.startUseTime > 0) now - cur.startUseTime else 0L
        if (cur != null) {
            if (cur.isAI) {
                aiDur += dur
                val lang = cur.aiInfo?.sourceLanguage
                langDur.put(lang, (langDur[lang] ?: 0L) + dur)
            } else {
                nonAiDur += dur
            }
            // Reset in place so a second settle without a new start adds zero.
            cur.startUseTime = 0
        }
        return state.copy(subtitleState = state.subtitleState.run {
            copy(
                subtitleUseTime = nonAiDur,
                aiSubtitleUseTime = aiDur,
                aiSubtitleSourceLangUseTimeMap = langDur
            )
        })
    }
}
