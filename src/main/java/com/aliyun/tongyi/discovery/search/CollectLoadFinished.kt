/*
 * Stops both the refresh and load-more indicators on every load-finished event, and shows a
 * no-more-data footer when no pages remain.
 */
package com.aliyun.tongyi.discovery.search

import com.aliyun.tongyi.uikit.widget.smartrefreshlayout.footer.DiscoveryRefreshFooter

internal suspend fun collectLoadFinished(activity: SearchActivity) {
    activity.viewModel.loadFinishedEvent.collect { isHasMore ->
        activity.binding.refreshLayout.finishRefresh()
        activity.binding.refreshLayout.finishLoadMore()
        if (!isHasMore) {
            val refreshFooter = activity.binding.refreshLayout.refreshFooter
            if (refreshFooter != null) {
                (refreshFooter as DiscoveryRefreshFooter).setNoMoreData("🧐到底啦～换个关键词试试吧！", "")
            }
        }
    }
}
