/*
 * Reducer that replaces the last play info nested inside an item's play info.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.reducer

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.model.LastPlayInfo

class UpdateLastPlayInfoReducerAction(
    val lastPlayInfo:LastPlayInfo,
):ReducerAction<CloudPlayerItemState>{
    override fun reducer(state: CloudPlayerItemState): CloudPlayerItemState {
        // If the item has no play info yet, it stays null and the given last play info is dropped.
        return state.copy(
            playInfo = state.playInfo?.copy(
               lastPlayInfo = lastPlayInfo
            ),
        )
    }
}
