/*
 * Reducer that stores the given integer in the subtitle state's transforStatus field without any
 * range check and copies the other fields unchanged.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState

class UpdateTransferStatus(val status: Int) : ReducerAction<CloudPlayerItemState> {

    override fun reducer(state: CloudPlayerItemState): CloudPlayerItemState {
        return state.copy(
            subtitleState = state.subtitleState.copy(
                transforStatus = status
            )
        )
    }
}
