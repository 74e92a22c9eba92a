/*
 * Opens the native video player when a card sends the video route event. The cover image link and
 * the video link come from the event's map. The session id and message id come from the payload
 * parameters of the tapped card. All four are passed to RouterH5Utils to build a route, and the
 * presenter navigates to that route.
 */
package com.aliyun.tongyi.mainchat.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.mainchat.IMessageListPresenter
import com.aliyun.tongyi.router.RouterH5Utils

/**
 * 路由到视频播放页面
 */
class NativeRouteVideoHandler : IEndPointEventHandler<IMessageListPresenter> {
    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.NATIVE_ROUTE_VIDEO)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        //videoUrl：视频播放链接；imageUrl：视频封面
        val eventObj = event.obj
        // If the event object is not a map, both links stay null and nothing is routed; a value
        // under either key must be a String or absent, or the cast fails.
        val eventObjMap = eventObj as? Map<*, *>
        val imageUrl = eventObjMap?.get("imageUrl") as String?
        val videoUrl = eventObjMap?.get("videoUrl") as String?

        val baseCardData = cardList[position]
        // cardList[position] must exist, and the ids are read from this card's payload rather than
        // from the event.
        val messageId = baseCardData.payloadParams[PayloadParamType.MESSAGE_ID.type] as String?
        val sessionId = baseCardData.payloadParams[PayloadParamType.SESSION_ID.type] as String?

        if (!sessionId.isNullOrEmpty() && !messageId.isNullOrEmpty() && !imageUrl.isNullOrEmpty() && !videoUrl.isNullOrEmpty()) {
            val routeUrl = RouterH5Utils.buildVideoViewUrl(
                sessionId,
                messageId,
                imageUrl,
                videoUrl
            )
            addon.routerNavigator(routeUrl)

        }



        // Returns false even after navigating, so this handler never reports the event as
        // consumed.
        return false
    }
}
