/*
 * Builds a synthetic "onMessage" event that marks the current answer as interrupted and sends it
 * through the normal SSE handling path.
 */
package com.aliyun.tongyi.mainchat

import android.content.Context
import com.aliyun.tongyi.hybridfeed.bean.enums.MsgStatusType
import com.aliyun.tongyi.mainchat.model.message.ReceivedMessageBean

fun interruptAnswerMessage(
    viewModel: MessageListViewModel,
    context: Context,
) {
    // 组装状态为 INTERRUPTED 的 ReceivedMessageBean
    val receivedMessageBean = ReceivedMessageBean()
    receivedMessageBean.type = "onMessage"
    // apply changes answeringMsg's own data in place; a null answeringMsg or data leaves data
    // null.
    receivedMessageBean.data = viewModel.answeringMsg?.data?.apply {
        msgStatus = MsgStatusType.INTERRUPTED.status
    }
    receivedMessageBean.sseId = viewModel.answeringMsg?.sseId
    viewModel.handleReceivedSSE(context, receivedMessageBean, null, null)
}
