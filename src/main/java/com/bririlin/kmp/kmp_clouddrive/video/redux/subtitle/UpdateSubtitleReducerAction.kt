package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.SubtitleState

/** Puts a subtitle state, built by a middleware from the current one, in its place. */
class UpdateSubtitleReducerAction(private val subtitleState: SubtitleState) : ReducerAction<CloudPlayerItemState> {
    override fun reducer(state: CloudPlayerItemState): CloudPlayerItemState = state.copy(subtitleState = subtitleState)
}
