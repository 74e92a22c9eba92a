/*
 * Mirrors the search history into the UI: logs its size, hides the history section and leaves edit
 * mode when the list is empty, otherwise shows the section, and always updates the adapter.
 */
package com.aliyun.tongyi.discovery.search

import android.view.View
import com.aliyun.tongyi.kit.utils.TLogger

internal suspend fun collectSearchHistory(activity: SearchActivity) {
    activity.viewModel.searchHistory.collect { e ->
        TLogger.info("SearchActivity", "searchHistory: ${e.size}")
        if (e.isEmpty()) {
            activity.setHistoryEditMode(false)
            activity.binding.layoutHistory.visibility = View.GONE
        } else {
            activity.binding.layoutHistory.visibility = View.VISIBLE
        }
        activity.historyAdapter.updateData(e)
    }
}
