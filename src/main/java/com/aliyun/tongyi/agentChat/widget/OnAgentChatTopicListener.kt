/*
 * Callback that receives the query string of a clicked prompt.
 */
package com.aliyun.tongyi.agentChat.widget

interface OnAgentChatTopicListener {
    fun onClickPrompt(queryItem: String)
}
