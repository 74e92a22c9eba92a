/*
 * Mutable request holder whose four fields are all nullable and default to null.
 */
package com.aliyun.tongyi.agentChat.entity

data class AgentSessionReqEntity(
    var agentId: String? = null,
    var limit: Int? = null,
    var nextToken: String? = null,
    var sortField: String? = null
)
