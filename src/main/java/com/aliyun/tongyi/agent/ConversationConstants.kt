/*
 * Constants for agent conversations: server error codes, feedback-type strings, agent status
 * codes, request and page URLs, and tags for where message content came from. The URL values are
 * built by appending fixed paths to base addresses from other constant holders.
 */
package com.aliyun.tongyi.agent

import com.aliyun.tongyi.Constants
import com.aliyun.tongyi.network.NetworkConst

@Deprecated(message = "废弃")
class ConversationConstants {
    object ErrorCode{
        /**
         * SystemErrors is a mutable list held by a singleton object, so any change to it is seen
         * by every caller.
         */
        val SystemErrors = arrayListOf("INVALID_PARAM", "UN_LOGIN", "USER_DIALOG_CONCURRENCE_LIMIT", "SENTINEL_BLOCK", "UNKNOWN_EXCEPTION")
    }


    object FeedBackType {
        const val Text="text_chat_feedback"
        const val Text2Image="text_2_image_chat_feedback"
        const val ImageUnderstand="image_chat_feedback"
    }
    companion object {
        const val AGENT_PRIVATE = "AGENT_PRIVATE_ONLY"
        const val AGENT_DELETED = "AGENT_DELETED"
        const val AGENT_FORBIDDEN = "AGENT_FORBIDDEN"
        const val LOGIN_TICKET_INVALID = "LOGIN_TICKET_INVALID"

        /**
         * This and the other URL vals are computed once, when the companion object is first
         * initialized, from the base address held at that time.
         */
        val URL_AGENT_RECOMMEND = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/agent/builder/get"

        val URL_AGENT_CREATE = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/agent/create"

        /**
         * Fill %s with the agent id by string formatting; the query flags stay fixed.
         */
        val URL_AGENT_CREATE_RESULT = Constants.BASE_PHA_URL + "/agent-create-result?agentId=%s&pha=true&hideNavBar=true&wh_ttid=native";


     


        /**
         * The template ends with agentId=, so the agent id is appended after %s has been
         * formatted.
         */
        val URL_CODE_PLUGIN = Constants.BASE_PHA_URL + "/plugin/%s" + "?pha=false&useForcedDark=true&wh_ttid=native&agentId="

    }

    object ContentFrom {
        const val Text="text"
        const val Vision="vision"
        const val Text2Image="text2image"
        const val CardPush="cardPush"
    }
}
