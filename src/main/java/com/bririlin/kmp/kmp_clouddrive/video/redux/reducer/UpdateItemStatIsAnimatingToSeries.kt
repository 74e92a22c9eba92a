/*
 * Reducer that sets the item's isAnimatingToSeries flag to the given value, leaving all other item
 * fields as they were.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.reducer

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState

class UpdateItemStatIsAnimatingToSeries(
    private val animatingToSeries:Boolean
):ReducerAction<CloudPlayerItemState>{
    override fun reducer(state: CloudPlayerItemState): CloudPlayerItemState {
        return state.copy(
            isAnimatingToSeries = animatingToSeries
        )
    }
}
