/*
 * Reacts to each emitted history list by toggling the search view's history section and edit mode,
 * then passing the list to the adapter.
 */
package com.aliyun.tongyi.discovery.search.window

import android.view.View

import kotlinx.coroutines.flow.FlowCollector

/**
 * Shows or hides the history section and feeds the history list to its adapter.
 */
internal class HistoryListCollector(private val searchView: QWSearchView) : FlowCollector<List<String>> {

    override suspend fun emit(value: List<String>) = updateHistory(value)

    private suspend fun updateHistory(list: List<String>) {
        when {
            list.isEmpty() -> {
                // Edit mode is switched off before hiding, so an emptied history never leaves the
                // section in edit mode.
                searchView.setHistoryEditMode(false)
                searchView.binding.layoutHistory.visibility = View.GONE
            }
            else -> searchView.binding.layoutHistory.visibility = View.VISIBLE
        }
        searchView.historyAdapter.updateData(list)
    }
}
