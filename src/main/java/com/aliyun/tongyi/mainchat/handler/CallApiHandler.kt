/*
 * Handles CALL_API feed events by posting the event's CallApiParam to a mobile API path and
 * passing the parsed JSON reply back through the event's callback. The request runs in a
 * coroutine, so handleEvent returns before the reply arrives.
 */
package com.aliyun.tongyi.mainchat.handler

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.entity.CallApiParam
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.kit.utils.CoroutineUtils
import com.aliyun.tongyi.mainchat.IMessageListPresenter
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.NetworkConst as DomainConst
import com.aliyun.tongyi.network.callPostApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CallApiHandler : IEndPointEventHandler<IMessageListPresenter> {
    /**
     * Created lazily on first use; every request this handler launches runs in this one scope.
     */
    private val mainScope: CoroutineScope by lazy { CoroutineUtils.createMainScope(TAG) }

    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.CALL_API)
    }

    override fun handleEvent(cardList: List<BaseCardData>, position: Int, event: Event, viewModel: HybridFeedViewModel, addon: IMessageListPresenter): Boolean {
        val callApiParam = event.obj
        // Any other payload is reported as handled, and no request is sent.
        if (callApiParam !is CallApiParam) {
            return true
        }
        mainScope.launch {
            // The URL is BASE_MOBILE_URL_V2 followed by the param's path. The body and headers
            // come from the param, and the reply is parsed as a fastjson JSONObject.
            val response = ApiCaller.getInstance().callPostApi(
                DomainConst.BASE_MOBILE_URL_V2 + callApiParam.path,
                callApiParam.data,
                callApiParam.headersMap,
                clazz = JSONObject::class.java
            )
            // Because of getOrNull, the callback can receive null. With no callback set, the reply
            // is dropped.
            event.callback?.invoke(response.getOrNull())
        }
        return true
    }

    companion object {
        private const val TAG = "CallApiHandler"
    }

}
