/*
 * Middleware that renames a subtitle in two steps. It rebuilds the subtitle list with a new local
 * display name on matching entries. It then dispatches that list as a list update, so the panel
 * status and summary are recomputed.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle

import com.bririlin.kmp.base.kmp_base.mvi.CallableMiddlewareAction
import com.bririlin.kmp.base.kmp_base.mvi.Store
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleInfo
import com.bririlin.kmp.kmp_clouddrive.video.redux.CloudPlayerItemStore

class UpdateInlineSubtitleDisplayNameMiddlewareAction(
    val index: Int,
    val displayName: String
): CallableMiddlewareAction<CloudPlayerItemState> {

    override suspend fun call(store: Store<CloudPlayerItemState>) {
        // This cast throws ClassCastException if the store is any other type.
        store as CloudPlayerItemStore
        val currentState = store.stateFlow().value
        val list = mutableListOf<SubtitleInfo>()
        currentState.subtitleState.subtitleInfoList.forEach {
            // Every entry with this index is renamed, not only the first, and the order is kept.
            // With no match, an unchanged copy of the list is still dispatched.
            if (it.index == index) {
                val info = it.copy(
                    localDisplayName = displayName,
                )
                list += info
            } else {
                list += it
            }
        }
        store.dispatch(UpdateSubtitleListAction(list))
    }
}
