/*
 * Turns an agent voice-chat event into an EventBus message that carries the feed's session id. The
 * card list, index and presenter are not used, and nothing is posted when there is no session id.
 */
package com.aliyun.tongyi.mainchat.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.mainchat.IMessageListPresenter
import org.greenrobot.eventbus.EventBus

/**
 * 语音通话处理器
 */
class NativeAgentVoiceChatHandler : IEndPointEventHandler<IMessageListPresenter> {

    /**
     * 处理端点语音通话事件
     */
    override fun handleEvent(
        cardList: List<BaseCardData>,
        cardIndex: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        val sessionId = viewModel.sessionId
        // Both a null id and an empty id stop here, and the event is still reported as handled.
        if (sessionId == null || sessionId.length == 0) {
            // 会话标识缺失时无法发起通话
            return true
        }
        // 通过事件总线通知发起语音通话
        EventBus.getDefault().post(
            MessageEvent(
                "event_agent_voice_chat",
                viewModel.sessionId
            )
        )
        // True is returned whether or not any subscriber receives the posted message.
        return true
    }

    /**
     * 支持语音通话事件
     */
    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.AGENT_VOICE_CHAT)
    }
}
