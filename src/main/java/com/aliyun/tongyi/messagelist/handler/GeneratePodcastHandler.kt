/*
 * Handles a GENERATE_PODCAST event by sending a fixed podcast request message through the message
 * list's listener. The request carries the id of the answer the event came from. The presenter
 * passed in as addon supplies the listener, and the card at the event position supplies the
 * message id.
 */
package com.aliyun.tongyi.messagelist.handler

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.messagelist.IMessageListListener
import com.aliyun.tongyi.messagelist.IMessageListPresenter

class GeneratePodcastHandler : IEndPointEventHandler<IMessageListPresenter> {

    companion object {
        private val TAG: String = GeneratePodcastHandler::class.java.simpleName
    }

    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.GENERATE_PODCAST)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        // With no listener attached to the presenter, nothing is sent, but the event is still
        // reported as handled with true.
        val listener: IMessageListListener = addon.getListener() ?: return true
        val extras = JSONObject()
        // The id is read from the clicked card's payload map under MESSAGE_ID and may be absent;
        // the value as read is passed on under "genAnswerId".
        val messageId = cardList[position].payloadParams[PayloadParamType.MESSAGE_ID.type]
        extras.put("genAnswerId", messageId)
        // Sends a fixed Chinese prompt asking for a podcast made from the answer's content, along
        // with the extras and two fixed identifier strings.
        listener.onMessageListSendMsg(
            "帮我根据回答内容制作播客",
            extras,
            "ans_gen_personal_podcast",
            "personal_podcast"
        )

        return true
    }
}
