/*
 * Sends a POST request for a CALL_API event and passes the result back through the event's
 * callback. handleEvent checks that the event carries a CallApiParam, then launches a coroutine in
 * a scope that belongs to this handler. The request URL is the v2 mobile base URL followed by the
 * param's path, and the response is parsed as a JSONObject. The method returns true at once,
 * before the request finishes, so the return value says only that the event was taken, not how the
 * call went.
 */
package com.aliyun.tongyi.messagelist.handler

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.kit.utils.CoroutineUtils
import com.aliyun.tongyi.messagelist.IMessageListPresenter
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.callPostApi
import com.aliyun.tongyi.network.NetworkConst as DomainConst
import com.aliyun.tongyi.hybridfeed.bean.entity.CallApiParam
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CallApiHandler : IEndPointEventHandler<IMessageListPresenter> {
    companion object {
        private const val TAG = "CallApiHandler"
    }

    /**
     * Created when the first request is launched and kept for the handler's lifetime, so every
     * request from this instance runs in the same scope.
     */
    private val mainScope: CoroutineScope by lazy {
        CoroutineUtils.createMainScope("CallApiHandler")
    }

    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.CALL_API)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        val param = event.obj as? CallApiParam
        // An event without a CallApiParam is still reported as handled, and its callback is never
        // invoked.
        if (param == null) {
            return true
        }
        mainScope.launch {
            var response = ApiCaller.getInstance().callPostApi(
                DomainConst.BASE_MOBILE_URL_V2 + param.path,
                param.data,
                param.headersMap,
                clazz = JSONObject::class.java
            )
            // The callback gets the value from getOrNull, which can be null, so it must handle
            // null; if no callback is set, the response is dropped.
            event.callback?.invoke(response.getOrNull())
        }
        return true
    }
}
