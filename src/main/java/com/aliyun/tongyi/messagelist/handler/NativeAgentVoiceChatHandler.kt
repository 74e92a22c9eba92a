/*
 * Forwards an agent voice-chat request by posting a `MessageEvent` keyed `event_agent_voice_chat`
 * with the view model's agent id on the default EventBus. Whatever subscribes to that key performs
 * the actual work.
 */
package com.aliyun.tongyi.messagelist.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.messagelist.IMessageListPresenter
import org.greenrobot.eventbus.EventBus

class NativeAgentVoiceChatHandler : IEndPointEventHandler<IMessageListPresenter> {
    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.AGENT_VOICE_CHAT)
    }

    override fun handleEvent(cardList: List<BaseCardData>, position: Int, event: Event, viewModel: HybridFeedViewModel, addon: IMessageListPresenter): Boolean {
        viewModel.agentId?.let {
            // A null or empty agent id posts nothing. The event is still reported as handled.
            if (!it.isNullOrEmpty()) {
                // The event is delivered to every `MessageEvent` subscriber registered on the
                // default bus, and each one must filter on the key string.
                EventBus.getDefault().post(
                    MessageEvent(
                        "event_agent_voice_chat",
                        viewModel.agentId
                    )
                )
            }
        }


        return true
    }

}
