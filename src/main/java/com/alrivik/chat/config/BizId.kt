package com.alrivik.chat.config

/**
 * Names a chat's business: the biz id, and under it the sub-business (an agent, a module).
 * Two ids are the same business when both parts are equal.
 */
data class BizId(val bizId: String, val subBizId: String = "") {
    companion object {
        /** The browser's own native chat. */
        val aiChatNative: String = "ai_chat_native"

        private val DEFAULT = BizId(aiChatNative)

        /** The business a chat opens under when its caller names none. */
        fun getDefault(): BizId = DEFAULT
    }
}
