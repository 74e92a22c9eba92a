/*
 * Turns a GENERATE_PODCAST event on a feed card into a new chat message. handleEvent reads the
 * message id stored on the card at the event's position. It then sends a fixed prompt, tagged for
 * the personal podcast feature, through the presenter's listener.
 */
package com.aliyun.tongyi.mainchat.handler

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.mainchat.IMessageListListener
import com.aliyun.tongyi.mainchat.IMessageListPresenter

class GeneratePodcastHandler : IEndPointEventHandler<IMessageListPresenter> {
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
        val messageListListener: IMessageListListener? = addon.listener
        if (messageListListener != null) {
            val bizParam: JSONObject = JSONObject()
            // The answer id comes from the tapped card's payload under the MESSAGE_ID key.
            // position must be a valid index into cardList, or this lookup throws.
            bizParam.put(
                "genAnswerId", cardList[position].payloadParams[PayloadParamType.MESSAGE_ID.type]
            )
            messageListListener.onMessageListSendMsg(
                "帮我根据回答内容制作播客",
                bizParam,
                "ans_gen_personal_podcast",
                "personal_podcast"
            )
        }
        // True is returned even when no listener is set and nothing is sent.
        return true
    }

    companion object {
        private val TAG: String = GeneratePodcastHandler::class.java.simpleName
    }
}
