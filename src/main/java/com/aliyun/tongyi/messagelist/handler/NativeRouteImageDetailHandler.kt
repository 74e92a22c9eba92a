/*
 * Handles the image detail route event from the message list. It reads the click payload as a JSON
 * object and pulls out the image URL and its task fields. When an image URL is present, it builds
 * a target URL with RouterH5Utils.buildWanxUrl and hands it to the presenter's navigator. It
 * returns false whether or not it navigated.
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
        // A payload that is not a JSONObject makes every field below null, so the image URL check
        // skips navigation.
        val clickDataMap = event.obj as? JSONObject
        val imgUrl = clickDataMap?.getString("imageUrl")
        val taskId = clickDataMap?.getString("taskId")
        val code = clickDataMap?.getString("code")
        val taskType = clickDataMap?.getString("taskType")
        // Through the safe call, activeIndex is null only when the payload is missing; fastjson's
        // getIntValue gives 0 for an absent key.
        val activeIndex = clickDataMap?.getIntValue("activeIndex")
        val sourceFrom = clickDataMap?.getString("source_from")
        if (!imgUrl.isNullOrEmpty()) {
            // 跳转到图片原创详情页
            val finalUrl = RouterH5Utils.buildWanxUrl(
                imgUrl,
                taskId,
                code,
                taskType,
                activeIndex,
                sourceFrom
            )
            TLogger.debug("NativeRouteImageDetailHandler", "handleEvent: $finalUrl")
            addon.routerNavigator(finalUrl)
        }
        return false
    }

}
