/*
 * Prepares a chat message list for display by running each message through a chain of content
 * modifiers and then handling the last message. If the last message's status pair maps to a
 * HybridAdapterState, it is sent to the hybrid feed view model as an UpdateHybridStatus intent.
 * Placeholder APPEND items may then be added after the last message: a loading item after a user
 * message, or a new-session item after a closed live bot message. The input is copied before
 * anything is appended, so the caller's list is not grown.
 */
package com.aliyun.tongyi.messagelist

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.mvi.HybridAdapterState
import com.aliyun.tongyi.hybridfeed.mvi.HybridFeedIntent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.messagelist.model.message.ChatMessage

class PreTransformer(private val hybridFeedViewModel: HybridFeedViewModel) {
    /**
     * Applies the modifiers in a fixed order, each one working on the previous step's result, with
     * bottom sender text applied last.
     */
    private fun preprocessMessage(message: ChatMessage): ChatMessage {
        return message.modifyContentsIfNotDeepThink().modifyContentsIfPPT()
            .modifyContentsIfMultiImage().modifyContentsIfMultiFile()
            .modifyContentsIfSpeedReadByUrl()
            .modifyContentsToBottomSenderText()
    }

    fun transform(srcMessages: List<ChatMessage>): List<ChatMessage> {
        // An empty list is returned as is, with no status intent and no placeholders, because
        // there is no last message to inspect.
        if (srcMessages.isEmpty()) {
            return srcMessages
        }

        TLogger.info(TAG, "preTransformForLastMessage before ${srcMessages.size}")
        srcMessages.forEach { message -> preprocessMessage(message) }

        val lastMessage = srcMessages.last()
        // getByStatus can return null for a status pair, and then no intent is sent.
        HybridAdapterState.getByStatus(lastMessage.msgStatus, lastMessage.receivedStatus)?.let {
            hybridFeedViewModel.sendIntent(HybridFeedIntent.UpdateHybridStatus(it))
        }

        val mutableMessages = srcMessages.toMutableList()
        // The two checks need different sender types (USER and BOT), so at most one placeholder is
        // ever added.
        mutableMessages.addAll(addLoadingIfNeed(lastMessage))
        mutableMessages.addAll(addNewSessionIfNeed(lastMessage))
        TLogger.info(TAG, "preTransformForLastMessage after ${mutableMessages.size}")
        return mutableMessages
    }

    private fun addLoadingIfNeed(lastMessage: ChatMessage): List<ChatMessage> {
        TLogger.info(TAG, "addLoadingIfNeed before $lastMessage")
        val mutableMessages = mutableListOf<ChatMessage>()
        // 用户消息，显示loading
        if (lastMessage.senderType == SenderType.USER.type) {
            // A user message flagged as no-reply gets no loading item.
            if (lastMessage.isNoReply()) {
                return emptyList()
            }
            // The placeholder copies sessionId and msgId from the last message, which ties it to
            // that turn.
            mutableMessages += ChatMessage().apply {
                senderType = SenderType.APPEND.type
                contentType = ContentType.APPEND_LOADING.type
                sessionId = lastMessage.sessionId
                msgId = lastMessage.msgId
            }
        }
        TLogger.info(TAG, "addLoadingIfNeed after ${mutableMessages.size}")

        return mutableMessages
    }

    private fun addNewSessionIfNeed(lastMessage: ChatMessage): List<ChatMessage> {
        // 模型消息，且不是历史会话时，会话已结束，则添加新会话item
        if (lastMessage.senderType == SenderType.BOT.type && !lastMessage.isHistory && lastMessage.sessionOpen == false) {
            // sessionOpen is compared with false, so a null value does not add the item.
            return listOf(ChatMessage().apply {
                senderType = SenderType.APPEND.type
                contentType = ContentType.APPEND_NEW_SESSION.type
                sessionId = lastMessage.sessionId
                msgId = lastMessage.msgId
            })
        }
        return emptyList()
    }

    companion object {
        private val TAG = "PreTransformer"
    }
}
