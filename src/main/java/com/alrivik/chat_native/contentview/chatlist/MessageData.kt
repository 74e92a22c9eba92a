package com.alrivik.chat_native.contentview.chatlist

import com.alrivik.chat_native.contentview.utils.ChatResCacher

/**
 * 判等只比较以下四个字段.
 *
 * @param content 消息内容
 * @param metaData meta元数据
 * @param contentStatus 消息状态
 * @param messageExtTag 额外的个性化数据状态
 */
data class MessageData(
    val content: String?,
    val metaData: String?,
    val contentStatus: String?,
    val messageExtTag: MessageDataTag
) {
    /**
     * 是否有额外的个性化数据状态
     */
    val tagFlag: Boolean = messageExtTag.getExtFlag() == true

    fun parseMetaData(): MessageMetaData? {
        return if (metaData.isNullOrBlank()) {
            null
        } else {
            // A failed lookup becomes null. The cast sits outside runCatching, so a cached value
            // of another type still throws.
            runCatching { ChatResCacher.getMetaDataCache().get(metaData) }.getOrNull() as MessageMetaData?
        }
    }
}
