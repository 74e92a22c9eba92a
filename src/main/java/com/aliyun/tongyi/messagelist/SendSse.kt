/*
 * Sends a user message over a streaming conversation request. The message is appended and
 * lastUserMsg is replaced before callConversation is called. The lifecycle callbacks toggle the
 * loading state, vibrate and trace send and answer results. Each streamed chunk goes to
 * handleReceivedSSE.
 */
package com.aliyun.tongyi.messagelist

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.utils.VibrationUtils
import com.aliyun.tongyi.messagelist.helper.BuwangTracer
import com.aliyun.tongyi.messagelist.model.message.ChatMessage
import com.aliyun.tongyi.messagelist.model.message.ReceivedMessageBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun MessageListViewModel.sendSse(sentMessage: ChatMessage, lastUserMsgCopy: ChatMessage?, context: Context, data: String, sseId: String) {
    isLongTaskGenerating = sentMessage.isLongTask()
    appendMessage(sentMessage)
    // Set before the request so that the callbacks, which read lastUserMsg when they fire, trace
    // against this message.
    lastUserMsg = lastUserMsgCopy
    sseRequestHelper.callConversation(
        context,
        data,
        sseId,
        object : SseLifeCallback {
            override fun onFirstPkg(messageBean: ReceivedMessageBean) {
                // postValue is allowed from any thread.
                isLoadingLiveData.postValue(true)
                VibrationUtils.lightVibrate(context)
                BuwangTracer.traceSendMsg(lastUserMsg, messageBean, true)
            }

            override fun onFailure(messageBean: ReceivedMessageBean) {
                BuwangTracer.traceSendMsg(lastUserMsg, messageBean, false)
            }

            override fun onFinished(messageBean: ReceivedMessageBean) {
                isLoadingLiveData.postValue(false)
                VibrationUtils.lightVibrate(context)
                BuwangTracer.traceAnswer(lastUserMsg, messageBean, false)
            }
        },
        { messageBean: ReceivedMessageBean, msgJsonObject: JSONObject, lastSuccessMessage: ReceivedMessageBean? ->
            viewModelScope.launch(Dispatchers.Main) {
                // Each chunk gets its own coroutine in viewModelScope on the main dispatcher, so
                // chunk handling is cancelled when the ViewModel is cleared.
                handleReceivedSSE(context, messageBean, msgJsonObject, lastSuccessMessage)
            }
        })
    // Runs right after callConversation returns, not from onFinished.
    presenter?.recordSendMessage(sentMessage)
    suggestionHelper.submitSuggestTask(sentMessage)
}
