/*
 * Forwards a parsed SSE message, its JSON payload and the last successful message unchanged to
 * handleReceivedSSE.
 */
package com.aliyun.tongyi.messagelist

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.messagelist.model.message.ReceivedMessageBean

suspend fun MessageListViewModel.continueSseIfNeed(context: Context, messageBean: ReceivedMessageBean, msgJsonObject: JSONObject, lastSuccessMsg: ReceivedMessageBean?,) {
    handleReceivedSSE(context, messageBean, msgJsonObject, lastSuccessMsg)
}
