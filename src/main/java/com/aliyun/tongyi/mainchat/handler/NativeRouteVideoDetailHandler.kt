/*
 * Opens the detail page of a video generation task. Task fields are read from a JSONObject payload
 * and passed to RouterH5Utils.buildTaskDetailUrl, and the page opens only when a task id is
 * present.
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

/**
 * 原生跳转 视频生成详情事件
 */
class NativeRouteVideoDetailHandler : IEndPointEventHandler<IMessageListPresenter>  {
    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.NATIVE_ROUTE_VIDEO_DETAIL)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        val obj = event.obj
        // A payload that is not a JSONObject leaves every field null. The task id check then
        // blocks navigation.
        val video = obj as? JSONObject
        val taskId = video?.getString("taskId")
        val code = video?.getString("code")
        val taskType = video?.getString("taskType")
        // "wanx" is used only when "source" is missing or null; an empty string is kept.
        val source = video?.getString("source") ?: "wanx"
        val agentId = video?.getString("agentId")
        val sourceFrom = video?.getString("source_from")
        // Same test as !isNullOrEmpty: for example, a taskId of "" opens nothing.
        if (taskId != null && taskId.isNotEmpty()) {
            // code, taskType, agentId and sourceFrom may still be null when passed here.
            val url: String = RouterH5Utils.buildTaskDetailUrl(
                taskId, source, code, taskType, agentId, sourceFrom
            )
            TLogger.debug("NativeRouterVideoHandler", "handleEvent: $url")
            addon.routerNavigator(url)
        }
        // Returns false in every case, including after navigating.
        return false
    }
}
