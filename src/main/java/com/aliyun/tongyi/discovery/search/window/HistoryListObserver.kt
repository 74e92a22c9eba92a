package com.aliyun.tongyi.discovery.search.window

/**
 * Collects the view model's search history into the search view.
 */
internal class HistoryListObserver(private val searchView: QWSearchView) {

    /**
     * Suspends for as long as the flow keeps emitting; each call uses a new collector.
     */
    suspend fun observe() = searchView.viewModel.historyList().collect(HistoryListCollector(searchView))
}
