/*
 * Reducer action that puts the given text into the item's subtitle state, replacing any earlier
 * text, while the other subtitle fields keep their values.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle.kmp_new

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState

/**
 * 更新字幕内容
 */
class UpdateSubtitleText(val text: String) : ReducerAction<CloudPlayerItemState> {
    override fun reducer(state: CloudPlayerItemState): CloudPlayerItemState {
        return state.copy(
            subtitleState = state.subtitleState.copy(
                text = text,
            ),
        )
    }
}
