/*
 * Opens the voice chat history H5 page for a GO_VOICE_CHAT_HISTORY event whose object is a
 * fastjson JSONObject. The whole object is serialized, URL-encoded and passed as the single
 * "param" query value. Fixed tracking and display flags follow it.
 */
package com.aliyun.tongyi.mainchat.handler

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.mainchat.IMessageListPresenter
import com.aliyun.tongyi.network.NetworkConst as DomainConst
import java.net.URLEncoder

class GoVoiceChatHistoryHandler : IEndPointEventHandler<IMessageListPresenter> {
    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.GO_VOICE_CHAT_HISTORY)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        val obj = event.obj
        // Null or any object that is not a JSONObject ends the call with true and no navigation.
        val json = obj as? JSONObject ?: return true

        // This uses form encoding in UTF-8, so {"a":1} becomes %7B%22a%22%3A1%7D and the JSON
        // travels as one query value.
        val encodeParams = URLEncoder.encode(json.toJSONString(), "UTF-8")
        val url = StringBuilder()
            .append(DomainConst.BASE_H5_URL)
            .append("/app/tongyi-fe/tongyi-hybrid-next/voice-chat-history?param=")
            .append(encodeParams)
            .append("&spm=5176.main_agent.0.0")
            .append("&pha=true")
            .append("&wh_ttid=native")
            .append("&hideNavBar=true")
            .append("&inFullScreen=1")
            .toString()

        addon.routerNavigator(url)
        return true
    }
}
