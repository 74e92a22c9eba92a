/*
 * Marks a session's deep-research task as read on the server when the read event arrives. The
 * event object is the session id. For a non-empty id, a POST to API_SESSION_TASK_READ starts in a
 * GlobalScope coroutine. The handler returns at once without waiting for the result.
 */
package com.aliyun.tongyi.mainchat.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.mainchat.IMessageListPresenter
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.callPostApi
import com.aliyun.tongyi.session.SessionConst
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ReadDeepResearchHandler : IEndPointEventHandler<IMessageListPresenter> {
    companion object {
        private const val TAG = "ReadDeepResearchHandler"
    }

    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.NATIVE_READ_DEEP_RESEARCH)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        // The event object must be a String or null; a null or empty id skips the request
        // entirely.
        val sessionId = event.obj as String?
        if (!sessionId.isNullOrEmpty()) {
            // GlobalScope is not tied to the presenter or the view model, so the request is not
            // cancelled with any screen lifecycle.
            GlobalScope.launch {
                // The body fixes type to "deepResearch", and Unit is passed as the expected
                // response class.
                ApiCaller.getInstance().callPostApi(
                    SessionConst.API_SESSION_TASK_READ, mapOf(
                        "sessionId" to sessionId,
                        "type" to "deepResearch"
                    ), clazz = Unit::class.java
                ).onSuccess {
                    // The outcome is only logged; success or failure changes neither the returned
                    // value nor the feed.
                    TLogger.info(TAG, "readSessionTask onSuccess $it")
                }.onFailure{
                    TLogger.error(TAG, "readSessionTask onFailure $it")
                }

            }
        }
        return true
    }
}
