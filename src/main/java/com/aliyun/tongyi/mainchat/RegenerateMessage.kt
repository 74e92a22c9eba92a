/*
 * Regenerates by passing the message, its JSON and the last successful message unchanged to the
 * view model's SSE handler.
 */
package com.aliyun.tongyi.mainchat

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.mainchat.model.message.ReceivedMessageBean

/**
 * 重新发送
 */
fun regenerateMessage(
    viewModel: MessageListViewModel,
    context: Context,
    messageBean: ReceivedMessageBean,
    msgJsonObject: JSONObject?,
    lastSuccessMessage: ReceivedMessageBean?,
) {
    viewModel.handleReceivedSSE(context, messageBean, msgJsonObject, lastSuccessMessage)
}
