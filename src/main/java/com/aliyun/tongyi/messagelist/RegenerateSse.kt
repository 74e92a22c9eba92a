/*
 * Routes a regenerated answer through handleReceivedSSE with isRegenerate set, passing the card
 * group id as the regenerate parent group id.
 */
package com.aliyun.tongyi.messagelist

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.messagelist.model.message.ReceivedMessageBean

internal suspend fun MessageListViewModel.regenerateSse(
    context: Context,
    msgModel: ReceivedMessageBean,
    msgJson: JSONObject,
    newMessage: ReceivedMessageBean?,
    cardGroupId: String?
) {
    handleReceivedSSE(context, msgModel, msgJson, newMessage, isRegenerate = true, regenerateParentGroupId = cardGroupId)
}
