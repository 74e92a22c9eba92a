/*
 * Runs a WanxImage2ImageTask for the card at the event's position when the event carries a String
 * task id, and streams the task's progress and final outcome into that card as appended content.
 * handleEvent checks the payload ids, skips ids already tracked in taskMap, builds the task with a
 * callback, ties cancellation to session recycling, then starts it and records it. Loading updates
 * go straight to sendTaskResultIntent while the task stays tracked; success, failure and cancel go
 * through handleResult, which first drops the map entry. The callbacks capture the card id at
 * creation, so updates target that card.
 */
package com.aliyun.tongyi.messagelist.handler

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.hybridfeed.mvi.HybridFeedIntent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.messagelist.IMessageListPresenter
import com.aliyun.tongyi.messagelist.task.BaseTask
import com.aliyun.tongyi.messagelist.task.WanxImage2ImageTask

class NativeFetchImage2ImageHandler : IEndPointEventHandler<IMessageListPresenter> {
    companion object {
        private const val TAG = "NativeFetchImage2ImageHandler"
    }

    /**
     * Tasks in flight keyed by task id; presence of an entry blocks a second start for the same id
     * until a final callback or session recycling removes it.
     */
    private val taskMap: MutableMap<String, WanxImage2ImageTask> = mutableMapOf()

    override fun canHandleEvents(): List<EventType>{
        return listOf(EventType.NATIVE_FETCH_DATA_IMAGE2IMAGE_DATA)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        TLogger.debug(TAG, "handleEvent")
        // An out-of-range position is swallowed; every exit of this method returns true, marking
        // the event as handled.
        val cardData = cardList.getOrNull(position) ?: return true

        val messageId = cardData.payloadParams[PayloadParamType.MESSAGE_ID.type] as String?
        val sessionId = cardData.payloadParams[PayloadParamType.SESSION_ID.type] as String?
        if (messageId.isNullOrEmpty() || sessionId.isNullOrEmpty()) {
            TLogger.debug(TAG, "messageId or sessionId is null")
            return true
        }

        if (event.obj !is String){
            TLogger.debug(TAG, "event.obj is not String")
            return true
        }
        val taskId = event.obj as String

        // A repeated event for a task id still in flight is ignored so the task is not started
        // twice.
        if (taskMap.containsKey(taskId)){
            TLogger.debug(TAG, "taskMap contains taskId")
            return true
        }

        val task = WanxImage2ImageTask(taskId, sessionId, object : BaseTask.TaskCallback<JSONObject> {
            // Unlike the final callbacks, loading updates leave the task in taskMap, so further
            // events for this id stay ignored while it runs.
            override fun onLoading(responseData: JSONObject) {
                sendTaskResultIntent(viewModel, cardData.cardId, responseData)
                TLogger.debug(TAG, "onLoading responseData = $responseData")
            }

            override fun onSuccess(responseData: JSONObject) {
                handleResult(viewModel, cardData.cardId, taskId, responseData)
                TLogger.debug(TAG, "onSuccess responseData = $responseData")
            }

            override fun onFailure(responseData: JSONObject) {
                handleResult(viewModel, cardData.cardId, taskId, responseData)
                TLogger.debug(TAG, "onFailure responseData = $responseData")
            }

            override fun onCancel() {
                // Cancel has no response body, so an empty JSON object is appended, giving a
                // taskContent of "{}".
                handleResult(viewModel, cardData.cardId, taskId, JSONObject())
                TLogger.debug(TAG, "onCancel")
            }

        })

        // Cancel the running task once the session is recycled
        addon.doOnSessionRecycled {
            taskMap.remove(taskId)
            task.cancel()
        }


        task.start()

        taskMap[taskId] = task

        return true
    }

    /**
     * Removing the entry first frees the task id, so a later event with the same id can start a
     * new task.
     */
    private fun handleResult(viewModel: HybridFeedViewModel, cardId: Int, taskId: String, responseData: JSONObject) {
        taskMap.remove(taskId)

        sendTaskResultIntent(viewModel, cardId, responseData)
    }

    private fun sendTaskResultIntent(
        viewModel: HybridFeedViewModel,
        cardId: Int,
        responseData: JSONObject
    ) {
        // The payload holds only taskContent, the response serialized as a JSON string, with no
        // incremental flag.
        viewModel.sendIntent(
            HybridFeedIntent.AppendContentForCardData(
                cardId,
                JSONObject(mapOf("taskContent" to responseData.toJSONString()))
            )
        )
    }
}
