package com.aliyun.tongyi.discovery.search

internal class SearchActivityQueryTextObserver(
    private val activity: SearchActivity,
) {
    suspend operator fun invoke() {
        activity.viewModel.query.collect { query ->
            // Sync the input field only when it differs, keeping the cursor at the end
            if (activity.binding.etSearch.text.toString() != query) {
                activity.binding.etSearch.setText(query)
                // Cursor goes after the last character, e.g. "cat" puts it at index 3.
                activity.binding.etSearch.setSelection(query.length)
            }
        }
    }
}
