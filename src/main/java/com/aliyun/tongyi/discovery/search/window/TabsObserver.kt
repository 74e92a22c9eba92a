/*
 * Feeds every value of view.viewModel.H() to a TabsCollector until collection ends.
 */
package com.aliyun.tongyi.discovery.search.window

/**
 * Observe the tabs configuration
 */
class TabsObserver(private val view: QWSearchView) {
    suspend fun observe() {
                view.viewModel.H()
                    .collect(TabsCollector(view))
    }
}
