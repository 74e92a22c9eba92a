/*
 * Re-feeds a received SSE message through handleReceivedSSE with the caller's retry count, passing
 * isRegenerate through so retries keep the caller's regenerate mode.
 */
package com.aliyun.tongyi.messagelist

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.messagelist.model.message.ReceivedMessageBean

internal suspend fun MessageListViewModel.retrySse(
    context: Context,
    msgModel: ReceivedMessageBean,
    msgJson: JSONObject,
    newMessage: ReceivedMessageBean?,
    retryCount: Int,
    isRegenerate: Boolean
) {
    handleReceivedSSE(context, msgModel, msgJson, newMessage, retryCount, isRegenerate)
}
