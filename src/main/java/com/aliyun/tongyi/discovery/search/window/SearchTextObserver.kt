/*
 * Collects view.viewModel.D() into a SearchTextCollector, and observe suspends for as long as
 * collection runs.
 */
package com.aliyun.tongyi.discovery.search.window

/**
 * Observe the search text state
 */
class SearchTextObserver(private val view: QWSearchView) {
    suspend fun observe() {
                view.viewModel.D()
                    .collect(SearchTextCollector(view))
    }
}
