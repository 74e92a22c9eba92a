/*
 * Holds one event from a chat SSE stream: an integer type from the companion constants, plus an
 * optional parsed response, code and message.
 */
package com.bririlin.qc.net

class ChatSseEvent(
    val type: Int,
    val chatResponse: ChatResponse? = null,
    val code: String?= null,
    val message: String? = null) {
    companion object {
        const val TYPE_UNKNOWN_ERROR = -1
        const val TYPE_MESSAGE = 0
        const val TYPE_COMPLETE = 1
        const val TYPE_AUDIT = 2
        const val TYPE_SECURITY = 3
        const val TYPE_NETWORK = 4
        const val TYPE_EXCEPTION = 5
        const val TYPE_ERROR = 6
        const val TYPE_CLIENT_CATCH_EXCEPTION = 8
        const val TYPE_USER_CANCEL = 9
        const val TYPE_JSON = 10
        const val TYPE_PULL_TIMEOUT = 11
        const val TYPE_PULL_ERROR_TIMEOUT = 12
    }

    /**
     * Prints all four fields, so absent ones show as "null".
     */
    override fun toString(): String {
        return "ChatSseEvent(type=$type, chatResponse=$chatResponse, code=$code, message=$message)"
    }
}
