/*
 * Reducer that sets an item's pending switch-source resolution; passing null clears it, and all
 * other item fields stay unchanged.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.reducer

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.model.Resolution

class UpdatePendingSwitchSourceResolutionReducerAction(
    val resolution:Resolution?
):ReducerAction<CloudPlayerItemState>{
    override fun reducer(state: CloudPlayerItemState): CloudPlayerItemState {
        return state.copy(
            pendingSwitchSourceResolution = resolution,
        )
    }
}
