/*
 * Holds agent type strings and two agent ids, and tells whether an id matches either.
 */
package com.aliyun.tongyi.agentChat.constant

object TYAgentChatConst {

    const val AGENT_TYPE_TOOL = "TOOL_CHAT"
    const val AGENT_TYPE_ROLE = "ROLE_CHAT"

    const val AGENT_ID_QWEN_ONLINE = "A-B74787-64180949"
    const val AGENT_ID_QWEN_PRE = "A-B38957-0a10ee9f"

    fun isQWenAgent(agentId: String): Boolean {
        // Comparison is exact and case-sensitive.
        return agentId == AGENT_ID_QWEN_ONLINE || agentId == AGENT_ID_QWEN_PRE
    }

}
