/*
 * Handles a tap on a suggested question. The chosen index is stored on the card through a view
 * model intent. The question text is posted on EventBus as a message to send for the view model's
 * agent. Both steps are skipped while the adapter state is GENERATING, which returns false;
 * otherwise true is returned even if the payload or card is missing.
 */
package com.aliyun.tongyi.messagelist.handler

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
import com.aliyun.tongyi.messagelist.IMessageListPresenter
import org.greenrobot.eventbus.EventBus

class NativeSelectedQuestionHandler : IEndPointEventHandler<IMessageListPresenter> {
    override fun canHandleEvents(): List<EventType> {
        return listOf(
            EventType.NATIVE_SELECTED_QUESTION,
        )
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        if (viewModel.state.value == HybridAdapterState.GENERATING) {
            return false
        }
        // getOrNull is used, so an out-of-range position only skips the payload update and the
        // message can still be sent.
        val cardData = cardList.getOrNull(position)
        // first: question text, second: question index
        @Suppress("UNCHECKED_CAST")
        val selectedQuestion = event.obj as? Pair<String, Int>
        if (cardData != null) {
            val cardId = cardData.cardId
            val updateParamsMap = mutableMapOf<String, String>()
            // If the payload is not a Pair, the intent is still sent, carrying an empty map.
            selectedQuestion?.let {
                updateParamsMap[PayloadParamType.SELECTED_QUESTION_INDEX.type] =
                    it.second.toString()
            }
            viewModel.sendIntent(
                HybridFeedIntent.UpdatePayloadForCardData(
                    cardId, updateParamsMap
                )
            )
        }
        if (selectedQuestion != null) {
            val nextMessageString = selectedQuestion.first
            //发送消息
            val sendMsgModel = SendMsgModel(nextMessageString)
            val messageEvent: MessageEvent = MessageEvent(
                "event_agent_send_message",
                sendMsgModel
            ).apply {
                // The agent id travels in the event's data field alongside the SendMsgModel that
                // holds the question text.
                data = viewModel.agentId
            }
            EventBus.getDefault().post(messageEvent)
        }
        return true
    }
}
