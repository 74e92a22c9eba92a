/*
 * Search history query request; configKey defaults to "agent_search_history".
 */
package com.aliyun.tongyi.discovery.search

import java.io.Serializable

data class SquareSearchHistoryRequest(
    var configKey: String = "agent_search_history"
) : Serializable
