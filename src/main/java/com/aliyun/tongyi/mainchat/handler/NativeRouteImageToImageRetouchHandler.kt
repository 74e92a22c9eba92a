package com.aliyun.tongyi.mainchat.handler

import android.net.Uri
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.mainchat.IMessageListPresenter

class NativeRouteImageToImageRetouchHandler : IEndPointEventHandler<IMessageListPresenter> {

    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.NATIVE_ROUTE_IMAGE_TO_IMAGE_RETOUCH)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        try {
            val obj = event.obj as? JSONObject
            val actionInputText = obj?.getString("actionInputText")
            // A missing param becomes an empty string. Its encoded form is then also empty, so it
            // is skipped below.
            val param = obj?.getString("param")?: ""
            // The value is encoded once here and appended without further encoding.
            val encodeParam = Uri.encode(param)
            val baseData = cardList[position]
            // sessionId only gates navigation; a null or empty id skips the link entirely.
            val sessionId = baseData.payloadParams[PayloadParamType.SESSION_ID.type] as String?
            if(!sessionId.isNullOrEmpty()) {
                var url = "tongyi://page/chat?tab=mainChat&action=aiPhotoRetouch"
                if(!actionInputText.isNullOrEmpty()) {
                    // Uri.encode escapes reserved characters, so an input text of "a b" is
                    // appended as "a%20b".
                    url = "$url&actionInputText=${Uri.encode(actionInputText)}"
                }
                if(!encodeParam.isNullOrEmpty()) {
                    url = "$url&param=${encodeParam}"
                }
                // The logged URL is the final link, including both optional parameters.
                TLogger.debug("NativeRouteImageToImageRetouchHandler", "url:$url")
                addon.routerNavigator(url)
            }
        } catch (e: Exception) {
            // Only the exception message is logged; the stack trace is not.
            TLogger.error("NativeRouteImageToImageRetouchHandler", "error: ${e.message}")
        }
        // True is returned even when sessionId was missing or an exception was caught.
        return true
    }
}
