/*
 * Marks the in-progress answer INTERRUPTED and replays it through handleReceivedSSE as an
 * onMessage event carrying its sseId, not as a regenerate.
 */
package com.aliyun.tongyi.messagelist

import android.content.Context
import com.aliyun.tongyi.hybridfeed.bean.enums.MsgStatusType
import com.aliyun.tongyi.messagelist.model.message.ReceivedMessageBean

internal suspend fun MessageListViewModel.interruptAnswerNotify(context: Context) {
    val receivedMessageBean = ReceivedMessageBean()
    receivedMessageBean.type = "onMessage"
    // With no answer in progress, both data and sseId stay null.
    val answeringMessage = answeringMsg?.data
    answeringMessage?.msgStatus = MsgStatusType.INTERRUPTED.status
    receivedMessageBean.data = answeringMessage
    receivedMessageBean.sseId = answeringMsg?.sseId
    handleReceivedSSE(context, receivedMessageBean, null, null, isRegenerate = false)
}
