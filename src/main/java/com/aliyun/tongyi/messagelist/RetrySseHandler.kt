package com.aliyun.tongyi.messagelist

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.messagelist.model.message.ReceivedMessageBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Retries a stream by launching retrySse on the main dispatcher; the job lives in
 * viewModelScope, so clearing the view model cancels it.
 */
internal class RetrySseHandler(
    private val previousSuccessMessage: ReceivedMessageBean?,
    private val viewModel: MessageListViewModel,
    private val context: Context,
    private val retryTimes: Int,
    private val isRegenerate: Boolean
) : (ReceivedMessageBean, JSONObject, ReceivedMessageBean?) -> Unit {
    override fun invoke(
        messageBean: ReceivedMessageBean,
        msgJsonObject: JSONObject,
        successMessage: ReceivedMessageBean?
    ) {
        // A success message from this attempt wins; when it is null, the one carried from the
        // earlier attempt is passed on.
        val finalPreviousSuccessMessage = successMessage ?: previousSuccessMessage
        viewModel.viewModelScope.launch(context = Dispatchers.Main) {
            viewModel.retrySse(context, messageBean, msgJsonObject, finalPreviousSuccessMessage, retryTimes, isRegenerate)
        }
    }
}
