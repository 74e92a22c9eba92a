/*
 * Keeps process-wide conversation state in a singleton: a stack of agent ids whose top is the
 * current agent, a set that is checked for disabled agents, and a helper that blanks an agent's
 * stored session entry in shared preferences.
 */
package com.aliyun.tongyi.conversation

import android.net.Uri
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import java.util.HashSet
import java.util.Stack

/**
 * 会话控制类，维护一些会话管理需要的数据
 */
object ConversationUtils {
    ///当前正在操作的消息id
    var currentTouchMessage : String = ""

    /**
     * 清空会话id
     */
    fun clearSessionId(agentId:String?): Boolean {
        // Null or empty ids return false and leave preferences untouched.
        if(agentId == null || agentId.isEmpty()) {
            return false
        }
        val key = SessionContext.buildSessionKey(agentId)
        SharedPreferencesUtils.setString(key, "")
        return true
    }



    /**
     * 从当前的页面中可以打开另一个页面，在关闭的时候都会关闭
     */
    private val agentIdStack = Stack<String>()

    fun pushAgentId(agentId: String) {
        agentIdStack.push(agentId)
    }

    /**
     * Returns an empty string instead of throwing when nothing has been pushed.
     */
    fun popAgentId():String{
        if(agentIdStack.isEmpty()) {
            return "";
        }
        return agentIdStack.pop()
    }

    /**
     * Peeks without removing, so the agent stays current until popAgentId is called.
     */
    fun getAgentId():String {
        return if(agentIdStack.isEmpty()) {
            "";
        } else {
            agentIdStack.peek();
        }
    }

    private val disableAgentMap = HashSet<String>()

    fun isAgentDisable(agentId: String) :Boolean{
        return disableAgentMap.contains(agentId)
    }

    /**
     * 从url中获取文件名，取url路径的最后一段
     * @param url，文件url
     * @return
     *
     * 文件名称
     */
    fun getFileNameForUrl(url: String): String {
        if(url.isEmpty()) {
            return ""
        }
        val uri = Uri.parse(url)
        return uri.lastPathSegment?:""
    }
}
