/*
 * Reducer that merges extra statistics key-value pairs into an item's state.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.reducer

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState

class UpdateItemStatExtraReducerAction(
    val statMap:Map<String,String>
):ReducerAction<CloudPlayerItemState>{
    /**
     * Keys present in both maps take the value from statMap; keys only in the old map are kept.
     */
    override fun reducer(state: CloudPlayerItemState): CloudPlayerItemState {
        // Merges into the existing stat map in place
        return state.copy(
            statExtra = state.statExtra.apply { putAll(statMap) }
        )
    }
}
