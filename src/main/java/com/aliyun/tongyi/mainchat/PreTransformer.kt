/*
 * Prepares a chat message list for the hybrid feed: each message is preprocessed, the last
 * message's status is pushed to the view model as an update intent, and synthetic APPEND items may
 * be added after the list. A trailing loading item is added when the last message comes from the
 * user and expects a reply. A trailing new-session item is added when the last message is a live
 * bot message whose session is closed. The input list is copied rather than modified, except that
 * an empty input is returned as is.
 */
package com.aliyun.tongyi.mainchat

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.mvi.HybridAdapterState
import com.aliyun.tongyi.hybridfeed.mvi.HybridFeedIntent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.mainchat.model.message.ChatMessage

class PreTransformer(private val hybridFeedViewModel: HybridFeedViewModel) {
    private fun preprocessMessage(message: ChatMessage) = message
        .modifyContentsIfNotDeepThink()
        .modifyContentsIfPPT()
        .modifyContentsIfMultiImage()
        .modifyContentsIfSpeedReadByUrl()

    /*
    * 预处理全部消息，根据最后一条消息更新状态，并按需在末尾追加加载项和新会话项
    * */
    fun transform(srcMessages: List<ChatMessage>): List<ChatMessage> {
        // An empty input is returned as the same list and no status intent is sent, since there is
        // no last message to read.
        if (srcMessages.isEmpty()) return srcMessages
        TLogger.info(TAG, "preTransformForLastMessage before ${srcMessages.size}")
        srcMessages.forEach(::preprocessMessage)
        val aiMainMessage = srcMessages.last()
        // map AI's status to view state
        // 实时更新AI状态
        val mixStatus =
            HybridAdapterState.getByStatus(aiMainMessage.msgStatus, aiMainMessage.receivedStatus)
        // When the status pair has no mapping, no intent is sent and the feed keeps its current
        // status.
        if (mixStatus != null) hybridFeedViewModel.sendIntent(HybridFeedIntent.UpdateHybridStatus(mixStatus))
        val newList = mutableListOf<ChatMessage>()
        newList.addAll(srcMessages)
        // For example, three messages ending in a user message that expects a reply yield four
        // items, the fourth being a loading item.
        newList.addAll(addLoadingIfNeed(aiMainMessage))
        newList.addAll(addNewSessionIfNeed(aiMainMessage))
        TLogger.info(TAG, "preTransformForLastMessage after ${newList.size}")
        return newList
    }

    private fun addLoadingIfNeed(lastMessage: ChatMessage): List<ChatMessage> {
        TLogger.info(TAG, "addLoadingIfNeed before $lastMessage")
        val newList: List<ChatMessage> = if (lastMessage.senderType == SenderType.USER.type) {
            // 无需回复的用户消息不追加loading
            if (lastMessage.isNoReply()) {
                return listOf()
            }
            // 最后一条为用户消息时，在末尾追加loading
            val appendLoadingMessage = ChatMessage().apply {
                senderType = SenderType.APPEND.type
                contentType = ContentType.APPEND_LOADING.type
                sessionId = lastMessage.sessionId
                // The placeholder copies the session and message ids of the message it follows.
                msgId = lastMessage.msgId
            }
            listOf(appendLoadingMessage)
        } else {
            listOf()
        }
        TLogger.info(TAG, "addLoadingIfNeed after ${newList.size}")
        return newList
    }

    private fun addNewSessionIfNeed(lastMessage: ChatMessage): List<ChatMessage> {
        // 加载新会话
        if (lastMessage.senderType == SenderType.BOT.type && !lastMessage.isHistory && lastMessage.sessionOpen == false) {
            // 如果消息最后一条，需要在消息的最后追加新会话View
            val sessionItem = ChatMessage().apply {
                senderType = SenderType.APPEND.type
                contentType = ContentType.APPEND_NEW_SESSION.type
                sessionId = lastMessage.sessionId
                msgId = lastMessage.msgId
            }
            return listOf(sessionItem)
        }
        return listOf()
    }

    companion object {
        private const val TAG = "PreTransformer"
    }
}
