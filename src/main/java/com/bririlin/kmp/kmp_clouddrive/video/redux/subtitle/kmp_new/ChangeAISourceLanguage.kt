/*
 * Reducer action on one player item's state that replaces the two source-language values in its AI
 * subtitle check data, keeping all other fields unchanged.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle.kmp_new

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState

class ChangeAISourceLanguage(private val defaultLanguage: String, private val defaultTranslate: String) :
    ReducerAction<CloudPlayerItemState> {
    override fun reducer(state: CloudPlayerItemState): CloudPlayerItemState {
        // If subtitleCheckAIData is null, the safe call gives null, so no check data is created.
        val checkData = state.subtitleState.subtitleCheckAIData?.copy(
            sourceLanguage = defaultLanguage,
            selectSourceLanguage = defaultTranslate,
        )
        return state.copy(
            subtitleState = state.subtitleState.copy(
                subtitleCheckAIData = checkData
            )
        )
    }
}
