/*
 * Holds one received SSE message, its raw JSON and the last successful message, then passes them
 * unchanged to the view model's handleReceivedSSE when run is called.
 */
package com.aliyun.tongyi.mainchat

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.mainchat.model.message.ReceivedMessageBean

class ContinueSseIfNeedTask(
    private val viewModel: MessageListViewModel,
    private val context: Context,
    private val messageBean: ReceivedMessageBean,
    private val msgJsonObject: JSONObject,
    private val lastSuccessMsg: ReceivedMessageBean
) {
    fun run() {
        viewModel.handleReceivedSSE(context, messageBean, msgJsonObject, lastSuccessMsg)
    }
}
