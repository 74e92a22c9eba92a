/*
 * Handles the native route code chat event. It reads a zip url from the clicked card and opens a
 * full-screen code preview page through the presenter's router.
 */
package com.aliyun.tongyi.mainchat.handler

import android.net.Uri
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.mainchat.IMessageListPresenter
import com.aliyun.tongyi.network.NetworkConst

class NativeRouteCodeChatHandler : IEndPointEventHandler<IMessageListPresenter> {
    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.NATIVE_ROUTE_CODE_CHAT)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        val cardData: BaseCardData = cardList[position]
        val lastOrNullContent: JSONObject? = cardData.lastOrNullContent()
        // The card's last content holds a JSON string under content. If it is missing, or its url
        // is missing, false is returned and the event stays unhandled.
        val contentString = lastOrNullContent?.getString("content") ?: return false
        val zipUrl: String? = JsonUtil.parseObject(contentString)?.getString("url")
        if (zipUrl == null) return false
        // The zip url is percent-encoded so that its own query characters stay inside the oss
        // parameter.
        addon.routerNavigator(NetworkConst.BASE_CODE_PREVIEW_URL +
            "/app/tongyi/tongyi-hybrid-chat/code-preview?oss="
            + Uri.encode(zipUrl) + "&inFullScreen=1&&hideNavBar=true")
        return true
    }
}
