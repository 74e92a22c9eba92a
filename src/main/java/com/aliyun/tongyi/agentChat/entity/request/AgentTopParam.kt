/*
 * Request body that pairs an agent id with a top flag, which defaults to false.
 */
package com.aliyun.tongyi.agentChat.entity.request

data class AgentTopParam(
    var agentId: String? = null,
    var top: Boolean = false,
)
