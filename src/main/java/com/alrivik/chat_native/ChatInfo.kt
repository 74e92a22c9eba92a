package com.alrivik.chat_native

/** Where an answer belongs: the chat's business, page, topic and session. */
class ChatInfo(
    private val bizInfo: BizInfo,
    private val pageId: String,
    private val topicId: String,
    private val chatSessionId: String
) {
    class BizInfo(private val bizId: String) {
        fun getBizId(): String = bizId
    }

    fun getBizInfo(): BizInfo = bizInfo
    fun getPageId(): String = pageId
    fun getTopicId(): String = topicId
    fun getChatSessionId(): String = chatSessionId
}
