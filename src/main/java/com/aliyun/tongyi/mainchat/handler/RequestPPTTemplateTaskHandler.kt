/*
 * Fetches a list of recommended PPT templates from the server and hands a successful response to
 * the event's callback. Each accepted event launches one coroutine on a handler-owned IO scope.
 * That coroutine fires an asynchronous POST through ApiCaller, then suspends on a
 * CompletableDeferred until the response or failure callback completes it. Because of this, the
 * stored job stays active for the whole request, which is what lets later events be dropped while
 * one is in flight.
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
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.Constants

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import okhttp3.Call

class RequestPPTTemplateTaskHandler : IEndPointEventHandler<IMessageListPresenter> {

    companion object {
        private const val TAG = "RequestPPTTemplateTaskHandler"
    }

    /**
     * Holds the most recent request coroutine. It is checked before launching, so at most one
     * template request per handler instance is running.
     */
    private var job: Job? = null

    /**
     * The scope lives as long as the handler, and its requests are not tied to any card or
     * session.
     */
    private val scope = CoroutineScope(Dispatchers.IO + Job())

    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.REQUEST_PPT_TEMPLATE_TASK)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter,
    ): Boolean {
        // The try covers only the check and the launch. Exceptions thrown later inside the
        // coroutine or the API callbacks do not reach this catch.
        try {
            // While a request is active, a new event returns true at once, and its callback is
            // never invoked.
            if (job?.isActive == true) {
                return true
            }
            job = scope.launch {
                val param = JSONObject()
                // Asks the server for 5 recommendations.
                param["recommendCnt"] = 5
                val done = CompletableDeferred<Unit>()
                ApiCaller.getInstance().callApiAsync(
                    Constants.API_PPT_TEMPLATE_RECOMMEND_LIST,
                    "POST",
                    param.toJSONString(),
                    object : ApiCaller.ApiCallback<JSONObject>() {
                        override fun onResponse(response: JSONObject?) {
                            super.onResponse(response)
                            // done is completed before the success check, so the coroutine ends
                            // for good and bad responses alike.
                            done.complete(Unit)
                            TLogger.debug(TAG, "onResponse: $response")
                            // A missing success key gives null, which fails the check just as
                            // false does.
                            if (response == null || response.getBoolean("success") != true) {
                                TLogger.error(TAG, "requestTemplateButtonList fail")
                                return
                            }
                            // Only a response with success true reaches the callback, which gets
                            // the whole JSON object. With a null callback, the result is dropped.
                            event.callback?.invoke(response as Any)
                        }

                        override fun onFailure(call: Call, e: Exception) {
                            super.onFailure(call, e)
                            done.complete(Unit)
                            TLogger.error(TAG, "requestTemplateButtonList error", e)
                        }
                    })
                // Suspends until one of the callbacks fires, keeping job active for the length of
                // the request.
                done.await()
            }
        } catch (e: Exception) {
            TLogger.error(TAG, "requestTemplateList error", e)
        }
        // Returns true on every path: after a launch, a skip or a caught exception.
        return true
    }
}
