/*
 * Appends a deep-think intention message, keyed to the given message's msgId and the session, only
 * when that message reports the intention visible.
 */
package com.aliyun.tongyi.messagelist

import com.aliyun.tongyi.messagelist.model.message.ChatMessage
import com.aliyun.tongyi.setting.helper.DeepThinkConfigManager

internal suspend fun MessageListViewModel.appendDeepThinkIntention(lastMessage: ChatMessage) {
    DeepThinkConfigManager.getDeepThinkVer()
    if (lastMessage.deepThinkIntentionVisible()) {
        appendMessage(MessageCreator.createDeepThinkIntention(lastMessage.msgId, sessionId))
    }
}
