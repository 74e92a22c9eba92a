/*
 * Handles clear-history events: an empty list exits history edit mode, then the event is marked
 * consumed.
 */
package com.aliyun.tongyi.discovery.search

internal suspend fun collectClearHistory(activity: SearchActivity) {
    activity.viewModel.clearHistoryEvent.collect { e ->
        if (e == null) return@collect
        if (e.isEmpty()) {
            activity.setHistoryEditMode(false)
        }
        activity.viewModel.onClearHistoryEventConsumed()
    }
}
