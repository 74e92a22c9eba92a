/*
 * Opens an image detail page for an image-detail event. It reads the image URL and related task
 * fields from the event's JSON object and builds the target with buildWanxUrl. It navigates only
 * when imageUrl is non-empty, and returns false either way.
 */
package com.aliyun.tongyi.mainchat.handler

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.mainchat.IMessageListPresenter
import com.aliyun.tongyi.router.RouterH5Utils

class NativeRouteImageDetailHandler : IEndPointEventHandler<IMessageListPresenter> {

    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.NATIVE_ROUTE_IMAGE_DETAIL)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        val obj = event.obj as? JSONObject
        val imageUrl = obj?.getString("imageUrl")
        val taskId = obj?.getString("taskId")
        val code = obj?.getString("code")
        val taskType = obj?.getString("taskType")
        // fastjson's getIntValue yields 0 for a missing key, so activeIndex is null only when obj
        // itself is null.
        val activeIndex = obj?.getIntValue("activeIndex")
        // This key is read as "source_from", unlike the camel-case keys above.
        val sourceFrom = obj?.getString("source_from")

        // Only imageUrl is required. taskId, code, taskType and sourceFrom go to buildWanxUrl even
        // when null.
        if (!imageUrl.isNullOrEmpty()) {
            val url = RouterH5Utils.buildWanxUrl(
                imageUrl,
                taskId,
                code,
                taskType,
                activeIndex,
                sourceFrom
            )
            TLogger.debug("NativeRouteImageDetailHandler", "handleEvent: $url")
            addon.routerNavigator(url)
        }
        // False is returned whether or not navigation happened.
        return false
    }
}
