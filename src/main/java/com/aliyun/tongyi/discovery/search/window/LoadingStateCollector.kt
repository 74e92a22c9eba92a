/*
 * Maps a (query, isLoading) pair onto which of the guide, loading and result views the search
 * window shows.
 */
package com.aliyun.tongyi.discovery.search.window

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

/**
 * Loading State Collector
 */
class LoadingStateCollector(private val view: QWSearchView) : FlowCollector<Pair<String, Boolean>> {
    suspend fun updateLoadingState(state: Pair<String, Boolean>) {
            val (query, isLoading) = state
            // A blank query, including whitespace only, shows only the guide whatever isLoading
            // holds, so ("  ", true) still hides the loading view.
            if (query.isBlank()) {
                view.binding.apply {
                    scrollGuide.visibility = View.VISIBLE
                    refreshLayout.visibility = View.GONE
                    layoutLoading.visibility = View.GONE
                }
            } else {
                // With text present, exactly one of layoutLoading and refreshLayout is visible, so
                // results never show under the loading view.
                view.binding.scrollGuide.visibility = View.GONE
                if (isLoading) {
                    view.binding.layoutLoading.visibility = View.VISIBLE
                    view.binding.refreshLayout.visibility = View.GONE
                } else {
                    view.binding.layoutLoading.visibility = View.GONE
                    view.binding.refreshLayout.visibility = View.VISIBLE
                }
            }
    }

    override suspend fun emit(value: Pair<String, Boolean>) {
        updateLoadingState(value)
    }
}
