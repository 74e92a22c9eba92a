/*
 * Mutable response holder where total defaults to 0, nextToken and testDate default to empty
 * strings, and data defaults to null.
 */
package com.aliyun.tongyi.agentChat.entity

data class AgentSessionRespEntity(
    var total: Int? = 0,
    var data: MutableList<AgentSessionItemEntity>? = null,
    var nextToken: String? = "",
    var testDate: String? = ""
)
