/*
 * Reducer that sets an item's play info and current resolution together in one state copy.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.reducer

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.model.PlayInfo
import com.bririlin.kmp.kmp_clouddrive.video.model.Resolution

class UpdateItemPlayInfoReducerAction(
    val playInfo:PlayInfo?,
    val resolution: Resolution?,
):ReducerAction<CloudPlayerItemState>{
    override fun reducer(state: CloudPlayerItemState): CloudPlayerItemState {
        // Both fields are overwritten as given, so passing null clears them rather than keeping
        // the old values.
        return state.copy(
            playInfo = playInfo,
            currentResolution = resolution,
        )
    }
}
