/*
 * Request body that pairs an agent id with a tag and an enable flag, which defaults to false.
 */
package com.aliyun.tongyi.agentChat.entity.request

data class AgentTagParam(
    var agentId: String? = null,
    var tag: String? = null,
    var enable: Boolean = false,
)
