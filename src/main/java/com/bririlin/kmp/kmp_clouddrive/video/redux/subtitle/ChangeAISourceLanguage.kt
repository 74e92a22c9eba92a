/*
 * Reducer that sets the source and target language of the AI subtitle check data to the given
 * values.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState

class ChangeAISourceLanguage(private val defaultLanguage:String,private val defaultTranslate:String) :ReducerAction<CloudPlayerItemState>{
    override fun reducer(state: CloudPlayerItemState): CloudPlayerItemState {
        val subtitleState = state.subtitleState
        // If no check data exists, it stays null and the given languages are not kept.
        val checkAIData = state.subtitleState.subtitleCheckAIData
        return state.copy(
            subtitleState = subtitleState.copy(
                subtitleCheckAIData = checkAIData?.copy(
                    sourceLanguage = defaultLanguage,
                    targetLanguage = defaultTranslate,
                )
            )
        )
    }
}
