/*
 * Maps a nested tab's page and list state onto the PlayListState the video player reads.
 */
package com.bririlin.kmp.kmp_clouddrive.video.repository.nested.api

import com.bririlin.kmp.kmp_clouddrive.video.PlayListState
import com.bririlin.kmp.kmp_clouddrive.video.repository.nested.page.NestedTabContentState

fun NestedTabContentState.toPlayListState(): PlayListState {
    // While a load-more is in flight, the playlist is sent empty rather than with the current
    // items.
    return PlayListState(
        total = pageState().total(),
        playList = if (pageState().isLoadingMore()) emptyList() else listState().items(),
        hasMore = pageState().hasMore(),
        isLoadingMore = pageState().isLoadingMore(),
        hasLoadedOnce = pageState().hasLoadedOnce(),
        page = pageState().page(),
        fileInfoStat = fileInfoStat()
    )
}
