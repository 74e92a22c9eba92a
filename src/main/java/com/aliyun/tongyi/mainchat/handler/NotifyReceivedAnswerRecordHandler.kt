/*
 * Passes an answer-type recording to the real-time recording message manager. When the event
 * object is a RecordCardData, its sessionId, messageId and transId are wrapped in a TransInfo.
 * That TransInfo is handed to RealTimeRecordingChatMsgManager.receiveRecordProfile.
 */
package com.aliyun.tongyi.mainchat.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.hybridfeed.vh.RecordCardData
import com.aliyun.tongyi.mainchat.IMessageListPresenter
import com.aliyun.tongyi.realtimerecording.mainchat.RealTimeRecordingChatMsgManager
import com.aliyun.tongyi.realtimerecording.mainchat.TransInfo

/**
 * 回答类型的录音
 */
class NotifyReceivedAnswerRecordHandler : IEndPointEventHandler<IMessageListPresenter> {
    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.NOTIFY_RECEIVED_ANSWER_RECORD)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        val eventObj = event.obj
        // A null or non-RecordCardData object ends handling early but still returns true, so the
        // event counts as handled either way.
        val recordCardData = eventObj as? RecordCardData ?: return true
        // TransInfo takes its arguments by position: session id, then message id, then transId.
        RealTimeRecordingChatMsgManager.receiveRecordProfile(
            TransInfo(
                recordCardData.sessionId,
                recordCardData.messageId,
                recordCardData.transId
            )
        )
        return true
    }
}
