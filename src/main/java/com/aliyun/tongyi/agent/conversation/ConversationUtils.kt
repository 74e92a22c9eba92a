/*
 * Keeps one process-wide stack of agent ids, where the latest push is the current agent. It also
 * clears an agent's stored session id by writing an empty string under the key that SessionContext
 * builds. Reading or popping an empty stack returns an empty string instead of throwing.
 */
package com.aliyun.tongyi.agent.conversation

import com.aliyun.tongyi.conversation.SessionContext
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import java.util.Stack

object ConversationUtils {

    private val agentIdStack: Stack<String> = Stack()

    fun clearSessionId(agentId: String?): Boolean {
        // A null or empty id returns false and leaves preferences untouched.
        if (agentId.isNullOrEmpty()) return false

        val key: String = SessionContext.buildSessionKey(agentId)
        SharedPreferencesUtils.setString(key, "")

        return true
    }

    fun pushAgentId(agentId: String) {
        agentIdStack.push(agentId)
    }

    fun popAgentId(): String {
        return if (agentIdStack.isEmpty()) {
            ""
        } else {
            agentIdStack.pop()
        }
    }

    fun getAgentId(): String {
        return if (agentIdStack.isEmpty()) "" else agentIdStack.peek()
    }
}
