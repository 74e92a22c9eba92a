/*
 * Fetches recommended PPT templates when a REQUEST_PPT_TEMPLATE_TASK event arrives and hands a
 * successful response to the event's callback. handleEvent launches a coroutine on an IO scope
 * owned by the handler, posts the request through ApiCaller, and keeps that coroutine alive until
 * the asynchronous callback fires, so the stored job also serves as an in-flight flag that drops
 * repeat events.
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
     * Last launched request; it stays active until an API callback completes the deferred, which
     * is what the duplicate check in handleEvent relies on.
     */
    private var job: Job? = null
    private val scope = CoroutineScope(Dispatchers.IO + Job())

    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.REQUEST_PPT_TEMPLATE_TASK)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        try {
            // A request is already in flight, so the event is reported as handled without sending
            // a second one.
            if (job != null && job!!.isActive) {
                return true
            }
            job = scope.launch {
                val done = CompletableDeferred<Unit>()
                ApiCaller.getInstance().callApiAsync(
                    Constants.API_PPT_TEMPLATE_RECOMMEND_LIST, "POST",
                    JSONObject().apply {
                        // The request body asks for five recommendations, serialized as
                        // {"recommendCnt":5}.
                        this["recommendCnt"] = 5
                    }.toJSONString(),
                    object : ApiCaller.ApiCallback<JSONObject>() {
                        override fun onResponse(response: JSONObject?) {
                            // Completed first so the waiting coroutine finishes even if the rest
                            // of this callback throws.
                            done.complete(Unit)
                            super.onResponse(response)
                            TLogger.debug(
                                TAG,
                                "onResponse: $response"
                            )
                            // Only a non-null response whose success field is true reaches the
                            // callback; a missing or false field is logged as a failure.
                            if (response != null && response.getBoolean("success") == true) {
                                event.callback?.invoke(response)
                            } else {
                                TLogger.error(
                                    TAG,
                                    "requestTemplateButtonList fail"
                                )
                            }
                        }

                        override fun onFailure(call: Call, e: java.lang.Exception) {
                            done.complete(Unit)
                            super.onFailure(call, e)
                            TLogger.error(
                                TAG,
                                "requestTemplateButtonList error",
                                e
                            )
                        }
                    },
                )
                // Suspends until either callback runs, keeping the job active for the whole
                // network call.
                done.await()
            }
        } catch (e: Exception) {
            TLogger.error(TAG, "requestTemplateList error", e)
        }
        // The event is always marked handled, whether the request was sent, skipped or failed to
        // start.
        return true
    }

}
