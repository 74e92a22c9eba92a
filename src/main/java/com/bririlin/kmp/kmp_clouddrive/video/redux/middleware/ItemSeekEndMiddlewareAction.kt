/*
 * Finishes a seek by emitting OnSeekEnd, which tells listeners whether the user started it, and
 * then clearing the seeking flag in item state.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.middleware

import com.bririlin.kmp.base.kmp_base.mvi.CallableMiddlewareAction
import com.bririlin.kmp.base.kmp_base.mvi.Store
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemEvent
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.redux.reducer.UpdatePlayerItemStateReducerAction
import kotlinx.coroutines.yield

/**
 * seek 结束的中间件
 */
class ItemSeekEndMiddlewareAction(private val userSeek: Boolean = false) :
    CallableMiddlewareAction<CloudPlayerItemState> {

    override suspend fun call(store: Store<CloudPlayerItemState>) {
        store.emitEvent(CloudPlayerItemEvent.OnSeekEnd(userSeek))
        // Suspending once between the event and the state change gives other coroutines on the
        // dispatcher a chance to run while seeking is still true.
        yield()
        store.dispatch(
            // 完成 seek 动作
            UpdatePlayerItemStateReducerAction(seeking = false)
        )
    }

}
