/*
 * Holds an optional agent id and a "from" value, both null by default.
 */
package com.aliyun.tongyi.agentChat.entity

data class AgentInfoReqEntity (
    var agentId :String? = null,
    var from :String? = null
)
