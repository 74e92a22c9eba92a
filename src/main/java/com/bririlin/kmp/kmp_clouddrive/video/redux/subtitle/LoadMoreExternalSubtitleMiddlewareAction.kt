/*
 * Casts the store to CloudPlayerItemStore, so it fails with any other store type. It requests the
 * next page from the external subtitle loader only when more subtitles remain and no fetch is
 * running, so repeated dispatches during a fetch do nothing.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle

import com.bririlin.kmp.base.kmp_base.mvi.CallableMiddlewareAction
import com.bririlin.kmp.base.kmp_base.mvi.Store
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.redux.CloudPlayerItemStore

class LoadMoreExternalSubtitleMiddlewareAction : CallableMiddlewareAction<CloudPlayerItemState> {
    override suspend fun call(store: Store<CloudPlayerItemState>) {
        (store as CloudPlayerItemStore).apply {
            if (dependencies().externalSubtitleLoader().hasMoreSubtitle() &&
                !dependencies().externalSubtitleLoader().isFetching()
            ) {
                dependencies().externalSubtitleLoader().loadMoreSubList()
            }
        }
    }
}
