/*
 * Starts an image-to-image task for a feed card when its event arrives, and appends each response
 * from that task to the card. handleEvent checks the card and its ids and skips task ids it
 * already holds. It then builds a WanxImage2ImageTask whose loading updates go through
 * sendTaskResultIntent and whose success, failure and cancel go through handleResult. taskMap
 * holds running tasks by id until a final callback or session recycling removes them.
 */
package com.aliyun.tongyi.mainchat.handler

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.hybridfeed.mvi.HybridFeedIntent
import com.aliyun.tongyi.mainchat.IMessageListPresenter
import com.aliyun.tongyi.mainchat.task.BaseTask
import com.aliyun.tongyi.mainchat.task.WanxImage2ImageTask

class NativeFetchImage2ImageHandler : IEndPointEventHandler<IMessageListPresenter> {
    companion object {
        private const val TAG = "NativeFetchImage2ImageHandler"
    }

    /**
     * Entries live from start until handleResult or session recycling removes them; while one is
     * present, a repeated event with the same task id is ignored.
     */
    private val taskMap = mutableMapOf<String, WanxImage2ImageTask>()
    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.NATIVE_FETCH_DATA_IMAGE2IMAGE_DATA)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        // Every path of this method returns true, so the event counts as handled even when it is
        // dropped here.
        val cardData = cardList.getOrNull(position) ?: return true
        // messageId is only checked for presence; of the two ids, only sessionId is passed to the
        // task.
        val messageId = cardData.payloadParams[PayloadParamType.MESSAGE_ID.type] as String?
        val sessionId = cardData.payloadParams[PayloadParamType.SESSION_ID.type] as String?
        if (messageId.isNullOrEmpty() || sessionId.isNullOrEmpty()) {
            return true
        }
        val taskId = event.obj as? String ?: return true
        if (taskMap.containsKey(taskId)) {
            return true
        }
        val task = WanxImage2ImageTask(taskId, sessionId, object : BaseTask.TaskCallback<JSONObject> {
            override fun onLoading(responseData: JSONObject) {
                sendTaskResultIntent(viewModel, cardData.cardId, responseData)
            }

            override fun onSuccess(responseData: JSONObject) {
                handleResult(viewModel, cardData.cardId, taskId, responseData)
            }

            override fun onFailure(responseData: JSONObject) {
                handleResult(viewModel, cardData.cardId, taskId, responseData)
            }

            override fun onCancel() {
                // Cancellation carries no payload, so an empty JSON object is appended, and the
                // map entry is still cleared.
                handleResult(viewModel, cardData.cardId, taskId, JSONObject())
            }

        })
        // Ties the task to the session: on recycling, the entry is dropped and the running task is
        // cancelled.
        addon.doOnSessionRecycled {
            taskMap.remove(taskId)
            task.cancel()
        }
        task.start()
        taskMap[taskId] = task
        return true
    }

    private fun handleResult(
        viewModel: HybridFeedViewModel,
        cardId: Int,
        taskId: String,
        responseData: JSONObject
    ) {
        // Removing first frees the id, so a later event with the same id can start a new task.
        taskMap.remove(taskId)
        sendTaskResultIntent(viewModel, cardId, responseData)
    }

    /**
     * The whole response is serialised into one string, so {"a":1} is appended as
     * {"taskContent":"{\"a\":1}"} to the card with cardId.
     */
    private fun sendTaskResultIntent(viewModel: HybridFeedViewModel, cardId: Int, responseData: JSONObject) {
        viewModel.sendIntent(
            HybridFeedIntent.AppendContentForCardData(
                cardId,
                JSONObject(mapOf("taskContent" to responseData.toJSONString()))
            )
        )
    }

}
