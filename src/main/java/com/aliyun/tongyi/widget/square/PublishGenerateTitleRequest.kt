/*
 * Bundles a session id, a list of message ids and an agent id into a serializable request bean,
 * each field nullable and reached through an explicit getter and setter pair.
 */
package com.aliyun.tongyi.widget.square

import java.io.Serializable
import java.util.ArrayList

class PublishGenerateTitleRequest : Serializable {
    private var sessionId: String? = null
    private var msgIds: ArrayList<String>? = null
    private var agentId: String? = null

    fun getSessionId(): String? {
        return sessionId
    }

    fun setSessionId(sessionId: String?) {
        this.sessionId = sessionId
    }

    fun getMsgIds(): ArrayList<String>? {
        return msgIds
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show up in this
     * request.
     */
    fun setMsgIds(msgIds: ArrayList<String>?) {
        this.msgIds = msgIds
    }

    fun getAgentId(): String? {
        return agentId
    }

    fun setAgentId(agentId: String?) {
        this.agentId = agentId
    }
}
