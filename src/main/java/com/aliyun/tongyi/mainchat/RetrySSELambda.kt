/*
 * A function object that retries SSE handling with a fixed retry count, running the handler on the
 * main thread within the view model's scope.
 */
package com.aliyun.tongyi.mainchat

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.mainchat.model.message.ReceivedMessageBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RetrySSELambda(
    private val previousSuccessMessage: ReceivedMessageBean,
    private val viewModel: MessageListViewModel,
    private val context: Context,
    private val retryTimes: Int,
) :
    (ReceivedMessageBean, JSONObject, ReceivedMessageBean?) -> Unit {
    override operator fun invoke(
        messageBean: ReceivedMessageBean,
        msgJsonObject: JSONObject,
        msg: ReceivedMessageBean?,
    ) {
        // A null msg falls back to the success message captured at construction.
        val lastSuccessMessage = msg ?: previousSuccessMessage
        // Main dispatcher keeps handleReceivedSSE on the UI thread, whichever thread invokes this
        // lambda.
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            viewModel.handleReceivedSSE(
                context,
                messageBean,
                msgJsonObject,
                lastSuccessMessage,
                retryTimes,
            )
        }
    }
}
