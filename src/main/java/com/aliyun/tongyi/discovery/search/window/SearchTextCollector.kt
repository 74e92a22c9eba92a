package com.aliyun.tongyi.discovery.search.window

import kotlinx.coroutines.flow.FlowCollector

/**
 * Search Text Collector
 */
class SearchTextCollector(private val view: QWSearchView) : FlowCollector<String> {
    suspend fun syncSearchInput(text: String) {
            // Keep the input box in sync with the state.
            if (view.binding.etSearch.text.toString() != text) {
                view.binding.etSearch.setText(text)
                view.binding.etSearch.setSelection(text.length)
            }
    }

    override suspend fun emit(value: String) {
        syncSearchInput(value)
    }
}
