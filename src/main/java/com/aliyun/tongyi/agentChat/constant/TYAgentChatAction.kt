/*
 * Maps each chat action to its string code; one action exists.
 */
package com.aliyun.tongyi.agentChat.constant

enum class TYAgentChatAction(val code: String) {
    ONLINE_SEARCH("web_search")
}
