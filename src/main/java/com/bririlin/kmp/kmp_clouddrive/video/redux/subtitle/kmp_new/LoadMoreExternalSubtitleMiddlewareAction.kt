package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle.kmp_new

import com.bririlin.kmp.base.kmp_base.mvi.CallableMiddlewareAction
import com.bririlin.kmp.base.kmp_base.mvi.Store
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.redux.CloudPlayerItemStore

/**
 * 加载外部更多字幕列表
 */
internal class LoadMoreExternalSubtitleMiddlewareAction: CallableMiddlewareAction<CloudPlayerItemState> {
    /**
     * The store must be a CloudPlayerItemStore; any other Store makes this cast throw.
     */
    override suspend fun call(store: Store<CloudPlayerItemState>) {
        (store as CloudPlayerItemStore).let {
            val subtitleService = it.getItemContext().getExternalSubtitleLoader()
            // This check keeps repeated triggers from starting a second page load while one is in
            // flight or after the last page.
            if (subtitleService.hasMoreSubtitle() && !subtitleService.isFetching()) {
                subtitleService.loadMoreSubList()
            }
        }
    }
}
