/*
 * Runs an AiPodcastTask for the card at the event's position when the event carries a String task
 * id, and appends the task's final outcome to that card through the feed view model. handleEvent
 * checks the card's payload ids, builds the task with a callback, ties cancellation to session
 * recycling, starts the task and records it in taskMap. Success, failure and cancel all go through
 * handleResult, which drops the map entry and then has sendTaskResultIntent wrap the response as
 * an intent. taskMap is the state shared by starting, completing and recycling.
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
import com.aliyun.tongyi.messagelist.task.AiPodcastTask
import com.aliyun.tongyi.messagelist.task.BaseTask

class NativeFetchAiPodcastHandler : IEndPointEventHandler<IMessageListPresenter> {

    companion object {
        private const val TAG = "NativeFetchAiPodcastHandler"
    }

    /**
     * Tasks in flight keyed by task id; an entry stays until a final callback or session recycling
     * removes it, and while present it blocks a second start for the same id.
     */
    private val taskMap: MutableMap<String, AiPodcastTask> = mutableMapOf()


    override fun canHandleEvents(): List<EventType>{
        return listOf(EventType.NATIVE_FETCH_DATA_AI_PODCAST_DATA)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        // An out-of-range position is swallowed: this return, like every other exit here, still
        // reports the event as handled by returning true.
        val cardData = cardList.getOrNull(position) ?: return true

        val messageId = cardData.payloadParams[PayloadParamType.MESSAGE_ID.type] as String?
        val sessionId = cardData.payloadParams[PayloadParamType.SESSION_ID.type] as String?
        if (messageId.isNullOrEmpty() || sessionId.isNullOrEmpty()) {
            return true
        }

        if (event.obj !is String){
            return true
        }
        val taskId = event.obj as String

        // A repeated event for a task id already in flight is ignored, so the same task is never
        // started twice from this handler.
        if (taskMap.containsKey(taskId)){
            return true
        }

        val task = AiPodcastTask(taskId, sessionId, object : BaseTask.TaskCallback<JSONObject> {
            override fun onSuccess(responseData: JSONObject) {
                handleResult(viewModel, cardData, position, taskId, responseData)
            }

            override fun onFailure(responseData: JSONObject) {
                handleResult(viewModel, cardData, position, taskId, responseData)
            }

            override fun onCancel() {
                // Cancel carries no response body, so an empty JSON object is appended, giving a
                // taskContent of "{}".
                handleResult(viewModel, cardData, position, taskId, JSONObject())
            }

            // Intermediate updates are dropped here, so the card receives only the final result.
            override fun onLoading(responseData: JSONObject) {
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

    private fun handleResult(
        viewModel: HybridFeedViewModel,
        cardData: BaseCardData,
        position: Int,
        taskId: String,
        responseData: JSONObject
    ) {
        taskMap.remove(taskId)

        sendTaskResultIntent(viewModel, cardData, responseData)
    }

    private fun sendTaskResultIntent(
        viewModel: HybridFeedViewModel,
        cardData: BaseCardData,
        responseData: JSONObject
    ) {
        // The whole response is serialized to a JSON string under taskContent, and incremental is
        // the string "false" rather than a boolean.
        viewModel.sendIntent(
            HybridFeedIntent.AppendContentForCardData(
                cardData.cardId,
                JSONObject(
                    mapOf(
                        "taskContent" to responseData.toJSONString(),
                        "incremental" to "false"
                    )
                )
            )
        )
    }

}
