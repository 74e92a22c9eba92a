/*
 * Takes the NOTIFY_RECEIVED_ANSWER_RECORD event and passes the record card's session, message and
 * trans ids to RealTimeRecordingChatMsgManager.receiveRecordProfile as one TransInfo.
 */
package com.aliyun.tongyi.messagelist.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.hybridfeed.vh.RecordCardData
import com.aliyun.tongyi.messagelist.IMessageListPresenter
import com.aliyun.tongyi.realtimerecording.mainchat.RealTimeRecordingChatMsgManager
import com.aliyun.tongyi.realtimerecording.mainchat.TransInfo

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
        // If event.obj is not a RecordCardData, nothing is forwarded and the event is still
        // reported as handled.
        val recordCardData = event.obj as? RecordCardData ?: return true
        // The ids are passed by position in the order sessionId, messageId, transId.
        RealTimeRecordingChatMsgManager.receiveRecordProfile(
            TransInfo(
                recordCardData.sessionId,
                recordCardData.messageId,
                recordCardData.transId
            )
        )

        // Returns true on this path as well as on the failed cast above.
        return true
    }

}
