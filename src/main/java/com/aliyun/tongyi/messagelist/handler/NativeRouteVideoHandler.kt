/*
 * Opens a video viewer for a card. The image and video URLs come from the event's map, and the
 * session and message ids come from the card's payload params. All four values feed a single
 * viewer URL.
 */
package com.aliyun.tongyi.messagelist.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.messagelist.IMessageListPresenter
import com.aliyun.tongyi.router.RouterH5Utils

class NativeRouteVideoHandler : IEndPointEventHandler<IMessageListPresenter> {
    override fun canHandleEvents(): List<EventType> {
        return listOf(
            EventType.NATIVE_ROUTE_VIDEO,
        )
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        val map = event.obj as? Map<*,*>
        // The casts are nullable, so a missing key gives null. A present value that is not a
        // String would throw instead.
        val imageUrl: String?  = map?.get("imageUrl") as String?
        val videoUrl: String?  = map?.get("videoUrl") as String?
        val cardData = cardList[position]
        val messageId: String? = cardData.payloadParams[PayloadParamType.MESSAGE_ID.type]
        val sessionId: String? = cardData.payloadParams[PayloadParamType.SESSION_ID.type]
        // Navigation needs all four values to be non-empty; otherwise nothing happens. False is
        // returned in both cases.
        if (!sessionId.isNullOrEmpty() && !messageId.isNullOrEmpty() && !imageUrl.isNullOrEmpty() && !videoUrl.isNullOrEmpty()){
            addon.routerNavigator(
                RouterH5Utils.buildVideoViewUrl(
                    sessionId,messageId,imageUrl,videoUrl
                )
            )
        }
        return false
    }
}
