package com.aliyun.tongyi.discovery.search

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The collectors that live while the activity is created: tabs, history, the clear-history
 * answer, load-more ends and the search results.
 */
internal fun CoroutineScope.observeCreatedState(activity: SearchActivity) {
    SearchActivityTabsLauncher(activity)(this)
    launch { collectSearchHistory(activity) }
    launch { collectClearHistory(activity) }
    launch { collectLoadFinished(activity) }
    launch { collectSearchResults(activity) }
}

/**
 * The collectors of what the page shows, restarted each time it starts: the query's text and which
 * of guide, loading and results is visible.
 */
internal fun CoroutineScope.observeStartedState(activity: SearchActivity) {
    launch { SearchActivityQueryTextObserver(activity)() }
    launch { SearchActivityQueryLauncher(activity)() }
}
