/*
 * Middleware action that renames inline subtitle entries: it reads the item store's current state
 * once, builds a renamed copy of the normal subtitle list, and dispatches it as
 * UpdateSubtitleListAction so the current subtitle index and name are recomputed too.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle.kmp_new

import com.bririlin.kmp.base.kmp_base.mvi.CallableMiddlewareAction
import com.bririlin.kmp.base.kmp_base.mvi.Store
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleInfo
import com.bririlin.kmp.kmp_clouddrive.video.redux.CloudPlayerItemStore

internal class UpdateInlineSubtitleDisplayNameMiddlewareAction(
    val index: Int,
    val displayName: String,
) : CallableMiddlewareAction<CloudPlayerItemState> {
    override suspend fun call(store: Store<CloudPlayerItemState>) {
        // The cast throws ClassCastException if this action is called with any other kind of
        // store.
        val playerStore = store as CloudPlayerItemStore
        val originalState = playerStore.state.value
        val updatedList = buildList {
            originalState.subtitleState.panelState.normalSubtitleInfoList.forEach {
                // Every entry whose index matches is renamed, and the order is kept; with no match
                // the list is still dispatched, unchanged.
                if (it.index == index) {
                    add(
                        it.copy(
                            displayName = displayName,
                        ),
                    )
                } else {
                    add(it)
                }
            }
        }
        playerStore.dispatch(
            UpdateSubtitleListAction(
                updatedList,
            ),
        )
    }
}
