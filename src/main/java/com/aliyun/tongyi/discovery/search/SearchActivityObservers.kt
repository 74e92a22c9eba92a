/*
 * Starts every search state collector in the receiver scope. Five collectors are launched
 * directly. The sixth runs collectSearchFlows only while the activity is at least STARTED,
 * cancelling it on stop and starting it again on each return to STARTED.
 */
package com.aliyun.tongyi.discovery.search

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.observeSearchState(activity: SearchActivity) {
    launch { activity.collectSearchResults() }
    launch { activity.collectSearchHistory() }
    launch { activity.collectSearchSuggestions() }
    launch { activity.collectSearchLoading() }
    launch { activity.collectSearchErrors() }
    launch {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            collectSearchFlows(activity)
        }
    }
}
