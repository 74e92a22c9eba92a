package com.aliyun.tongyi.discovery.search.window

import com.aliyun.tongyi.discovery.models.DiscoveryAgent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Agents List Collector
 */
class AgentListCollector(private val view: QWSearchView) : FlowCollector<List<DiscoveryAgent?>?> {
    suspend fun showAgents(agents: List<DiscoveryAgent?>?) {
            // Only show the results when the network is available
            if (!view.checkNetworkWithSnack()) return
            // Without network neither trace nor t runs; a null or empty list is still passed to t.
            view.trace()
            view.searchAdapter.t(agents)
    }

    override suspend fun emit(value: List<DiscoveryAgent?>?) {
        showAgents(value)
    }
}
