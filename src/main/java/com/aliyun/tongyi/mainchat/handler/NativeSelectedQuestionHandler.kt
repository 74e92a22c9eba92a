/*
 * Handles a tap on a suggested question. It records the chosen index in the card's payload through
 * the view model, then posts the question text as a message to send for the current session. While
 * the feed is generating, the event is declined by returning false. The payload is read as a pair
 * of question text and index. Without a pair, the card still gets an empty payload update and no
 * message is posted.
 */
package com.aliyun.tongyi.mainchat.handler

import com.aliyun.tongyi.beans.SendMsgModel
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.hybridfeed.mvi.HybridAdapterState
import com.aliyun.tongyi.hybridfeed.mvi.HybridFeedIntent
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.mainchat.IMessageListPresenter
import org.greenrobot.eventbus.EventBus

/**
 * 选中推荐问题处理器
 */
class NativeSelectedQuestionHandler : IEndPointEventHandler<IMessageListPresenter> {

    /**
     * 处理端点推荐问题事件
     */
    override fun handleEvent(
        cardList: List<BaseCardData>,
        cardIndex: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        // 生成中不处理推荐问题选择
        if (viewModel.adapterState.value == HybridAdapterState.GENERATING) {
            // Returning false marks the event as not handled, so nothing is recorded or sent.
            return false
        }
        // An out-of-range index gives null, which skips only the payload update; the message can
        // still be sent.
        val card = cardList.getOrNull(cardIndex)
        val eventObj = event.getObj() as? Pair<*, *>
        if (card != null) {
            val cardId = card.cardId
            val updates = LinkedHashMap<String, String>()
            if (eventObj != null) {
                // The second element must be a Number and is stored as an integer string; for
                // example, 2.0 becomes "2".
                updates[PayloadParamType.SELECTED_QUESTION_INDEX.type] = (eventObj.second as Number).toInt().toString()
            }
            // 更新卡片载荷，标记用户选择结果
            viewModel.sendIntent(HybridFeedIntent.UpdatePayloadForCardData(cardId, updates))
        }
        // The first element of the pair is cast to String and used as the question text to send.
        if (eventObj != null) {
            // 发送选中的推荐问题
            val messageEvent = MessageEvent(
                "event_agent_send_message",
                SendMsgModel(eventObj.first as String)
            )
            // The session id travels in extra, alongside the send model.
            messageEvent.extra = viewModel.sessionId
            EventBus.getDefault().post(messageEvent)
        }
        return true
    }

    /**
     * 支持选中推荐问题事件
     */
    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.NATIVE_SELECTED_QUESTION)
    }
}
