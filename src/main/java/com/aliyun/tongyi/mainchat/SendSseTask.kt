/*
 * Starts sending a message: sets the long-task flag, appends the message, stores the user message
 * copy, then opens the SSE conversation, records the send and queues suggestions.
 */
package com.aliyun.tongyi.mainchat

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.aliyun.tongyi.mainchat.model.message.ChatMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SendSseTask(
    private val viewModel: MessageListViewModel,
    private val sentMessage: ChatMessage,
    private val lastUserMsgCopy: ChatMessage,
    private val context: Context,
    private val data: String,
    private val sseId: String
) {
    suspend fun run() {
        viewModel.setLongTaskGenerating(sentMessage.isLongTask)
        viewModel.appendMessage(sentMessage)

        // This is set before callConversation because SendSseLifeCallback reads lastUserMsg on
        // each stream event.
        viewModel.lastUserMsg = lastUserMsgCopy
        viewModel.sseRequestHelper.callConversation(context, data, sseId, SendSseLifeCallback(viewModel))
            { messageBean, msgJsonObject, lastSuccessMsg ->
                viewModel.viewModelScope.launch(Dispatchers.Main) {
                    viewModel.handleReceivedSSE(context, messageBean, msgJsonObject, lastSuccessMsg)
                }
            }
        viewModel.presenter?.recordSendMessage(sentMessage)
        viewModel.suggestionHelper.submitSuggestTask(sentMessage)
    }
}
