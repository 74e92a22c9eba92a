/*
 * Groups string constants for conversation handling. The companion holds agent status codes and a
 * login-ticket code, and nested objects hold system error codes, question sources and feedback
 * types.
 */
package com.aliyun.tongyi

class ConversationConstants {
    companion object {
        /**
         * AGENT_PRIVATE's value is AGENT_PRIVATE_ONLY, not its own name.
         */
        const val AGENT_FORBIDDEN = "AGENT_FORBIDDEN"
        const val AGENT_PRIVATE = "AGENT_PRIVATE_ONLY"
        const val AGENT_DELETED = "AGENT_DELETED"

        const val LOGIN_TICKET_INVALID = "LOGIN_TICKET_INVALID"
    }

    /**
     * 系统异常类型
     */
    object ErrorCode {
        /**
         * This is a mutable ArrayList rather than constants, so callers test membership with
         * contains.
         */
        val SystemErrors = arrayListOf(
            "INVALID_PARAM",
            "UN_LOGIN",
            "USER_DIALOG_CONCURRENCE_LIMIT",
            "SENTINEL_BLOCK",
            "UNKNOWN_EXCEPTION"
        )
    }

    /**
     * 提问来源
     */
    object ContentFrom {
        const val Text = "text"
        const val Vision = "vision"
        const val Text2Image = "text2image"
        const val CardPush = "cardPush"
    }

    /**
     * 反馈类型
     */
    object FeedBackType {
        const val Text = "text_chat_feedback"
        const val Text2Image = "text_2_image_chat_feedback"
        const val ImageUnderstand = "image_chat_feedback"
    }
}
