package com.aliyun.tongyi.discovery.search.window

import kotlinx.coroutines.flow.FlowCollector

/**
 * Leaves history edit mode when the query is cleared and resets the query state.
 */
internal class SearchTextCollector(private val searchView: QWSearchView) : FlowCollector<String?> {

    override suspend fun emit(value: String?) = handleQuery(value)

    private suspend fun handleQuery(text: String?) {
        // A null text changes nothing, not even the query state.
        text?.let {
            if (it.isEmpty()) {
                searchView.setHistoryEditMode(false)
            }
            // Runs for every non-null text, not only empty ones.
            searchView.viewModel.resetQuery()
        }
    }
}
