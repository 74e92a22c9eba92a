/*
 * Marks a deep-research session task as read on the server. When NATIVE_READ_DEEP_RESEARCH arrives
 * with a non-empty session id, handleEvent launches a GlobalScope coroutine. That coroutine posts
 * the id, with type "deepResearch", to SessionConst.API_SESSION_TASK_READ and only logs the
 * outcome. The handler returns at once and does not wait for the request.
 */
package com.aliyun.tongyi.messagelist.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.messagelist.IMessageListPresenter
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.callPostApi
import com.aliyun.tongyi.session.SessionConst
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ReadDeepResearchHandler : IEndPointEventHandler<IMessageListPresenter> {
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
        // The cast is `as String?`, so a null obj yields null and is skipped, but an obj of
        // another type throws ClassCastException.
        val sessionId = event.obj as String?
        if (!sessionId.isNullOrEmpty()) {
            // GlobalScope is not tied to the list's lifecycle, so the request is not cancelled
            // when the screen goes away.
            GlobalScope.launch {
                val params = mapOf(
                    "sessionId" to sessionId,
                    "type" to "deepResearch"
                )
                // The response is read as Unit, and success or failure only produces a log line:
                // nothing is retried or written back into the feed.
                ApiCaller.getInstance()
                    .callPostApi(SessionConst.API_SESSION_TASK_READ, params,Unit::class.java)
                    .onSuccess {
                        TLogger.info(TAG, "readSessionTask onSuccess $it")
                    }.onFailure {
                        TLogger.error(TAG, "readSessionTask onFailure $it")
                    }
            }
        }
        // Returns true whether the id was missing, the request was launched, or the request later
        // fails.
        return true
    }

    companion object {
        private const val TAG = "ReadDeepResearchHandler"
    }

}
