package com.aliyun.tongyi.discovery.search.window

/**
 * Observe the Agents list and handle the Agents list appearance
 */
class AgentsObserver(private val view: QWSearchView) {
    suspend fun observe() {
                // collect suspends until F() completes, so launch it separately.
                view.viewModel.F()
                    .collect(AgentListCollector(view))
    }
}
