/*
 * Keeps one shared plugin message slot for the process: paste overwrites it, and copy returns the
 * last entry, or null before any paste.
 */
package com.aliyun.tongyi.agent.conversation

import com.aliyun.tongyi.beans.MessageBean

/**
 * 插件专用剪切板
 */
object PluginClipBoard {
    private var pluginData: PluginData? = null
    fun paste(agentId: String, bean: MessageBean, index: Int) {
        pluginData = PluginData(agentId, bean, index)
    }

    fun copy(): PluginData? {
        return pluginData
    }

    class PluginData(val agentId: String, val bean: MessageBean, val index: Int)

}
