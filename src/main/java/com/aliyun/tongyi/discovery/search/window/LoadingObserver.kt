/*
 * Pairs the latest values of view.viewModel.D() and J() and passes each pair to a
 * LoadingStateCollector.
 */
package com.aliyun.tongyi.discovery.search.window

import kotlinx.coroutines.flow.combine

/**
 * Observe the loading state and query state
 */
class LoadingObserver(private val view: QWSearchView) {
    suspend fun observe() {
                // combine emits nothing until both flows have emitted at least once.
                view.viewModel.D()
                    .combine(view.viewModel.J()) { query, isLoading ->
                        Pair(query, isLoading)
                    }
                    .collect(LoadingStateCollector(view))
    }
}
