/*
 * Forwards the stages of a send stream to BuwangTracer, pairing each event's message with the view
 * model's lastUserMsg as it stands when the event fires.
 */
package com.aliyun.tongyi.mainchat

import com.aliyun.tongyi.mainchat.helper.BuwangTracer
import com.aliyun.tongyi.mainchat.model.message.ReceivedMessageBean

class SendSseLifeCallback(private val viewModel: MessageListViewModel) : SseLifeCallback {
    override fun onFirstPkg(messageBean: ReceivedMessageBean) {
        BuwangTracer.traceSendMsg(viewModel.lastUserMsg, messageBean, true)
    }

    override fun onFailure(messageBean: ReceivedMessageBean) {
        BuwangTracer.traceSendMsg(viewModel.lastUserMsg, messageBean, false)
    }

    override fun onFinished(messageBean: ReceivedMessageBean) {
        // Completion goes to traceAnswer rather than traceSendMsg.
        BuwangTracer.traceAnswer(viewModel.lastUserMsg, messageBean, false)
    }
}
