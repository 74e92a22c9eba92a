/*
 * Handles the voice-chat-history event by serializing the event's JSON payload, URL-encoding it
 * into the `param` query value and asking the presenter to open the fixed H5 page built on
 * `DomainConst.BASE_H5_URL`.
 */
package com.aliyun.tongyi.messagelist.handler

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.messagelist.IMessageListPresenter
import com.aliyun.tongyi.network.NetworkConst as DomainConst
import java.net.URLEncoder

class GoVoiceChatHistoryHandler : IEndPointEventHandler<IMessageListPresenter> {
    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.GO_VOICE_CHAT_HISTORY)
    }

    override fun handleEvent(cardList: List<BaseCardData>, position: Int, event: Event, viewModel: HybridFeedViewModel, addon: IMessageListPresenter): Boolean {
        // A payload that is null or not a `JSONObject` skips navigation, but the method still
        // returns true, so the event counts as handled.
        val params = event.obj as? JSONObject ?: return true
        // Encoding keeps quotes, braces and `&` inside the JSON from splitting the query string:
        // `{"a":1}` becomes `%7B%22a%22%3A1%7D`. Spaces become `+` under this form encoding.
        val encodeJson = URLEncoder.encode(params.toJSONString(), "UTF-8")
        addon.routerNavigator(DomainConst.BASE_H5_URL + "/app/tongyi-fe/tongyi-hybrid-next/voice-chat-history?param=$encodeJson&spm=5176.main_agent.0.0&pha=true&wh_ttid=native&hideNavBar=true&inFullScreen=1")
        return true
    }

}
