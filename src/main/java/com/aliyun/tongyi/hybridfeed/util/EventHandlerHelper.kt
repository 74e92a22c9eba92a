/*
 * Wraps a native route to the AI image retouch editor in an Event and passes it to the view
 * holder's event handler.
 */
package com.aliyun.tongyi.hybridfeed.util

import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.NativeRouteAiRetouchImageEditEvent
import com.aliyun.tongyi.hybridfeed.vh.IViewHolder

object EventHandlerHelper {

    /**
     * event发送native路由AI修图
     */
    fun handleNativeRouteAIRetouchImageEdit(
        eventHandler: IViewHolder.IEventHandler,
        bindingAdapterPosition: Int,
        imageUrl: String,
        resolution: String? = null,
        referTaskId: String? = null,
        referResourceId: String? = null
    ) {
        // The adapter position goes along with the event, and the optional references stay null
        // unless given.
        eventHandler.handleEvent(
            Event(
                EventType.NATIVE_ROUTE_AI_RETOUCH_IMAGE_EDIT,
                NativeRouteAiRetouchImageEditEvent(imageUrl, resolution, referTaskId, referResourceId)
            ),
            bindingAdapterPosition
        )
    }

}
