/*
 * Keeps the search screen's guide, loading indicator and results list in step with the view
 * model's query text and loading flag. The combined flow emits again whenever either source
 * changes, and collect suspends until the calling coroutine is cancelled.
 */
package com.aliyun.tongyi.discovery.search

import android.view.View
import kotlinx.coroutines.flow.combine

internal class SearchActivityQueryLauncher(
    private val activity: SearchActivity,
) {
    suspend operator fun invoke() {
        // combine emits only after both flows have produced a value, so no visibility changes
        // before then.
        combine(
            activity.viewModel.query,
            activity.viewModel.isSearchLoading
        ) { query, isLoading -> query to isLoading }
            .collect { (query, isLoading) ->
                if (query.isNotBlank()) {
                    // A whitespace-only query counts as blank and takes the guide branch.
                    activity.binding.scrollGuide.visibility = View.GONE
                    // For example, query "cat" while loading shows only layoutLoading; once
                    // loading ends, refreshLayout replaces it.
                    if (isLoading) {
                        activity.binding.layoutLoading.visibility = View.VISIBLE
                        activity.binding.refreshLayout.visibility = View.GONE
                    } else {
                        activity.binding.layoutLoading.visibility = View.GONE
                        activity.binding.refreshLayout.visibility = View.VISIBLE
                    }
                } else {
                    // Blank query: show the guide instead of results
                    activity.binding.scrollGuide.visibility = View.VISIBLE
                    activity.binding.refreshLayout.visibility = View.GONE
                    activity.binding.layoutLoading.visibility = View.GONE
                }
            }
    }
}
