/*
 * Serializable key-value request whose key defaults to the agent search history setting.
 */
package com.aliyun.tongyi.discovery.search

import java.io.Serializable

data class SquareUpdateHistoryRequest(
    var configKey: String = "agent_search_history",
    var configValue: String,
) : Serializable {

}
