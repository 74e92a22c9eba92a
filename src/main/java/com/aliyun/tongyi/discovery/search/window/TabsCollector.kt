/*
 * Passes each non-empty tab list to the view's setupTabsAndViewPager.
 */
package com.aliyun.tongyi.discovery.search.window

import com.aliyun.tongyi.discovery.search.TabConfig
import kotlinx.coroutines.flow.FlowCollector

/**
 * Tabs Collector
 */
class TabsCollector(private val view: QWSearchView) : FlowCollector<List<TabConfig>> {
    suspend fun collectTabs(tabs: List<TabConfig>?) {
            // Null or empty lists are ignored, which leaves any tabs already set up unchanged.
            if (!tabs.isNullOrEmpty()) {
                view.setupTabsAndViewPager(tabs)
            }
    }

    override suspend fun emit(value: List<TabConfig>) {
        collectTabs(value)
    }
}
