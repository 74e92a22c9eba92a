/*
 * Turns a retouch click into a deep link to the main chat tab with the aiPhotoRetouch action. The
 * click payload supplies optional input text and a parameter string, and both are URL-encoded
 * before being appended. The session ID comes from the clicked card's payload parameters and gates
 * navigation. Any exception is logged and swallowed, and the event is always reported as handled.
 */
package com.aliyun.tongyi.messagelist.handler

import android.net.Uri
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.messagelist.IMessageListPresenter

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
            val clickDataMap = event.obj as? JSONObject
            val actionInputText = clickDataMap?.getString("actionInputText")
            val param = clickDataMap?.getString("param")
            // A null param becomes an empty string, which encodes to empty, so the param query
            // part is left off.
            val encodedParam = Uri.encode(param ?:"")
            // Indexing throws if position is outside cardList, and the cast throws if the stored
            // value is not a String; both land in the catch below.
            val sessionId = cardList[position].payloadParams[PayloadParamType.SESSION_ID.type] as String?
            if (!sessionId.isNullOrEmpty()){
                var url = "tongyi://page/chat?tab=mainChat&action=aiPhotoRetouch"
                if (!actionInputText.isNullOrEmpty()){
                    url += "&actionInputText=${Uri.encode(actionInputText)}"
                }
                if (encodedParam.isNotEmpty()){
                    url += "&param=$encodedParam"
                }
                TLogger.debug("NativeRouteImageToImageRetouchHandler","url:$url")
                addon.routerNavigator(url)
            }
        }catch (exception:Exception){
            TLogger.error("NativeRouteImageToImageRetouchHandler","error: ${exception.message}")

        }
        return true
    }
}
