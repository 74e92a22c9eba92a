package com.alrivik.chat.config

/** A chat business (the native AI chat, ...) and its sub-business. */
data class BizId(val bizId: String, val subBizId: String? = null) {

    /** The sub-business, as the chat's modules name it. */
    fun getModuleId(): String? = subBizId

    companion object {
        private const val AI_CHAT_NATIVE = "ai_chat_native"

        private val DEFAULT = BizId(AI_CHAT_NATIVE, "chat")

        /** The chat that the home page and the search page open. */
        fun getDefault(): BizId = DEFAULT

        fun getAiChatNative(): String = AI_CHAT_NATIVE

        /** The camera's AI chat (biz_id ai_camera). */
        fun aiCamera(): BizId = BizId("ai_camera")

        /** The source the native chat names when it opens a mini series in the series player (its "from"). */
        fun chatNativeSeries(): String = "${AI_CHAT_NATIVE}_series"
    }
}
