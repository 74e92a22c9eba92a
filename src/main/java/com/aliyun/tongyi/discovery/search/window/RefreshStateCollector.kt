/*
 * Ends any running refresh or load-more on refreshLayout and then sets the footer according to
 * whether more results exist.
 */
package com.aliyun.tongyi.discovery.search.window

import com.aliyun.tongyi.uikit.widget.smartrefreshlayout.footer.DiscoveryRefreshFooter
import kotlinx.coroutines.flow.FlowCollector

/**
 * Refresh State Collector
 */
class RefreshStateCollector(private val view: QWSearchView) : FlowCollector<Boolean> {
    suspend fun showRefreshResult(hasMore: Boolean) {
            // Both are finished because the same result may answer either gesture.
            view.binding.refreshLayout.finishRefresh()
            view.binding.refreshLayout.finishLoadMore()
            // A null footer skips both branches, while a footer of another type makes the cast
            // throw.
            if (hasMore) {
                (view.binding.refreshLayout.refreshFooter as DiscoveryRefreshFooter?)?.setNoMoreData(
                    false
                )
            } else {
                (view.binding.refreshLayout.refreshFooter as DiscoveryRefreshFooter?)?.c(
                    "🧐到底啦～换个关键词试试吧！",
                    ""
                )
            }
    }

    override suspend fun emit(value: Boolean) {
        showRefreshResult(value)
    }
}
