/*
 * Flags each message as history, reverses the list order, then hands it to reorderByRegenerateMsg.
 */
package com.aliyun.tongyi.messagelist

import com.aliyun.tongyi.messagelist.model.message.ChatMessage

suspend fun MessageListViewModel.reorderChatList(src: List<ChatMessage>): List<ChatMessage> {
    // map changes the same message objects, so the caller's items are flagged too.
    val copy = src.map { msg ->
        msg.isHistory = true
        msg
    }.reversed()
    return reorderByRegenerateMsg(copy)
}
