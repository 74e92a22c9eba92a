package com.aliyun.tongyi.discovery.search.window

/**
 * Collects the view model's refresh state into the search view.
 */
internal class RefreshStateObserver(private val searchView: QWSearchView) {

    /**
     * Suspends for as long as the flow keeps emitting; each call uses a new collector.
     */
    suspend fun observe() = searchView.viewModel.refreshState()
            .collect(RefreshStateCollector(searchView))
}
