/*
 * Stores the cache segment list and marks caching complete when a single segment spans its total
 * within 500.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.reducer

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.model.CacheSegInfo
import kotlin.math.abs

class UpdateCacheSegInfoListReducerAction(val cacheSegInfoList: MutableList<CacheSegInfo>) : ReducerAction<CloudPlayerItemState> {
    override fun reducer(state: CloudPlayerItemState): CloudPlayerItemState {
        // Example: start 0, end 9800 and total 10000 give |−200| < 500, so the item is complete;
        // empty or multi-segment lists are never complete.
        val isComplete = if (cacheSegInfoList.size == 1) {
            val c = cacheSegInfoList.get(0)
            abs((c.end - c.start - c.total).toDouble()) < 500.0
        } else {
            false
        }
        return state.copy(cacheSegInfoList = cacheSegInfoList, isComplete = isComplete)
    }
}
