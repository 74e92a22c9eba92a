/*
 * Serializable holder for sharing a chat: the agent's profile plus a list of message entries to
 * share.
 */
package com.aliyun.tongyi.beans

import java.io.Serializable

class ShareBean : Serializable {
    /**
     * agent信息
     */
    var agentInfo: AgentInfo? = null

    var messageList: List<ShareMsgItem>? = null

    /**
     * One shared message, identified by its message and session ids; mode, channel and type
     * default to chat, app and pic unless set.
     */
    class ShareMsgItem : Serializable{
        /**
         * message 的id
         */
        var msgId: String?= null

        var type: String? = null

        var sessionId: String? = null

        // 分享模式
        var shareModel: String? = "chat"

        // 渠道 app
        var shareChannel: String? = "app"

        // 类型，默认 pic
        var shareType: String? = "pic"


    }

    /**
     * Agent profile fields, all nullable and starting as null.
     */
    class AgentInfo : Serializable {
        var agentType: String? = null
        var publishScope: String? = null
        var profilePictureUrl: String? = null
        var name: String? = null
        var description: String? = null
        var agentId: String? = null
    }
}
