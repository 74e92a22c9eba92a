/*
 * Starts one WanxText2ImageTask per task id from the event and forwards each task callback to a
 * card through AppendContentForCardData. The card must carry both a message id and a session id;
 * the session id is passed to the task. taskMap holds running tasks by task id, so a repeated
 * event for a running id is ignored. Loading updates leave the task in the map. Success, failure
 * and cancel remove it, and recycling the session removes and cancels it.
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
import com.aliyun.tongyi.messagelist.IMessageListPresenter
import com.aliyun.tongyi.messagelist.task.BaseTask
import com.aliyun.tongyi.messagelist.task.WanxText2ImageTask

class NativeFetchText2ImageHandler : IEndPointEventHandler<IMessageListPresenter> {
    /**
     * Entries are removed by handleResult or by the session-recycle callback; after removal the
     * same task id can be started again.
     */
    private val taskMap = mutableMapOf<String, WanxText2ImageTask>()

    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.NATIVE_FETCH_DATA_TEXT2IMAGE_DATA)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter,
    ): Boolean {
        val cardData = cardList.getOrNull(position) ?: return true
        // The message id is only checked for presence; it is never passed on.
        val messageId = cardData.payloadParams[PayloadParamType.MESSAGE_ID.type] as String?
        val sessionId = cardData.payloadParams[PayloadParamType.SESSION_ID.type] as String?
        if (messageId.isNullOrEmpty() || sessionId.isNullOrEmpty()) {
            return true
        }
        if (event.obj !is String) {
            return true
        }
        val taskId = event.obj as String
        // A task already in the map keeps running unchanged; the new event adds nothing.
        if (taskMap.containsKey(taskId)) {
            return true
        }

        // onLoading sends progress without touching taskMap; the three final callbacks go through
        // handleResult, which also frees the id.
        val task = WanxText2ImageTask(taskId, sessionId, object : BaseTask.TaskCallback<JSONObject> {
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
                // Cancel sends an empty JSON object, so the card receives taskContent "{}".
                handleResult(viewModel, cardData.cardId, taskId, JSONObject())
            }
        })
        // A recycle hook is registered for each new task, so a dropped session cancels its running
        // work.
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
        responseData: JSONObject,
    ) {
        taskMap.remove(taskId)
        sendTaskResultIntent(viewModel, cardId, responseData)
    }

    private fun sendTaskResultIntent(
        viewModel: HybridFeedViewModel,
        cardId: Int,
        responseData: JSONObject,
    ) {
        // The task JSON is serialized into a string under taskContent, with no incremental flag.
        viewModel.sendIntent(
            HybridFeedIntent.AppendContentForCardData(
                cardId,
                JSONObject(mapOf("taskContent" to responseData.toJSONString())),
            ),
        )
    }

    companion object {
        private const val TAG = "NativeFetchText2ImageHandler"
    }
}
