/*
 * Pairs recommended agents with agent search results, both defaulting to empty values.
 */
package com.aliyun.tongyi.discovery.search

import java.io.Serializable

data class SquareSearchResponse(
    val recommends: List<SearchAgentBean> = listOf(),
    val agents: SquareSearchAgentsData = SquareSearchAgentsData()
): Serializable
