/*
 * Holds at most one agent id, message and index in a singleton. Paste overwrites the entry, and
 * copy reads it without clearing it.
 */
package com.aliyun.tongyi.conversation

import com.aliyun.tongyi.beans.MessageBean

object PluginClipBoard {
    //单例剪切板，供调用方使用
    class PluginData(val agentId: String,val bean: MessageBean,val index: Int)

    private var pluginData:PluginData? = null;
    fun paste(agentId: String,bean:MessageBean,index:Int) {
        pluginData = PluginData(agentId,bean,index)
    }
    fun copy(): PluginData? {
        return pluginData;
    }
}
