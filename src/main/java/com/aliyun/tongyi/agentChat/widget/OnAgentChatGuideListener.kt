/*
 * Callback that runs when the user taps a shown chat guide.
 */
package com.aliyun.tongyi.agentChat.widget

interface OnAgentChatGuideListener {
    fun onGuideClick()
}
