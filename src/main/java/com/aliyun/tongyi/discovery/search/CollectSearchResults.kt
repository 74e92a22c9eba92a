/*
 * Each search result list reaches the adapter only if the network check passes, with trace called
 * first.
 */
package com.aliyun.tongyi.discovery.search

internal suspend fun collectSearchResults(activity: SearchActivity) {
    activity.viewModel.searchResults.collect { e ->
        if (!activity.checkNetworkWithSnack()) return@collect
        activity.trace()
        activity.searchAdapter.updateData(e)
    }
}
