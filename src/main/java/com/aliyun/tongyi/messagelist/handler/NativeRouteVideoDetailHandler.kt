/*
 * Opens a task detail page from a JSON payload. String fields are read from the event object,
 * combined into a task detail URL and passed to the presenter's router.
 */
package com.aliyun.tongyi.messagelist.handler

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.messagelist.IMessageListPresenter
import com.aliyun.tongyi.router.RouterH5Utils

class NativeRouteVideoDetailHandler : IEndPointEventHandler<IMessageListPresenter> {
    override fun canHandleEvents(): List<EventType> {
        return listOf(
            EventType.NATIVE_ROUTE_VIDEO_DETAIL,
        )
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        // A payload that is not a JSONObject leaves every field null, so taskId is null and no
        // navigation happens.
        val jsonObject = event.obj as? JSONObject
        val taskId = jsonObject?.getString("taskId")
        val taskStatus = jsonObject?.getString("code")
        // When the payload has no source, the URL is built with the default "wanx".
        val source = jsonObject?.getString("source") ?: "wanx"
        val taskType = jsonObject?.getString("taskType")
        val agentId = jsonObject?.getString("agentId")
        val sourceFrom = jsonObject?.getString("source_from")
        if (!taskId.isNullOrEmpty()) {
            val url = RouterH5Utils.buildTaskDetailUrl(
                taskId,
                source,
                taskStatus,
                taskType,
                agentId,
                sourceFrom
            )
            TLogger.debug("NativeRouterVideoHandler", "handleEvent: $url")
            addon.routerNavigator(url)
        }
        // False is returned whether or not a URL was built and navigated to.
        return false
    }
}
