/*
 * Starts a coroutine in the given scope that builds the activity's tabs and pager from the view
 * model's tab configs.
 */
package com.aliyun.tongyi.discovery.search

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SearchActivityTabsLauncher(
    private val activity: SearchActivity,
) {
    /**
     * Returns at once; collection lasts as long as the scope, so each later non-empty list sets
     * the tabs up again.
     */
    operator fun invoke(scope: CoroutineScope) {
        scope.launch {
            activity.viewModel.tabConfigs.collect { tabs ->
                // Only build the tabs once a non-empty config list arrives
                if (!tabs.isNullOrEmpty()) {
                    activity.setupTabsAndViewPager(tabs)
                }
            }
        }
    }
}
