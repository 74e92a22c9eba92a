/*
 * Fetches AI podcast data for a chat card and appends the result to that card. handleEvent needs
 * the card at the given position, non-empty message and session ids in the card's payload params,
 * and a String task id in the event payload. It then creates an AiPodcastTask, starts it and
 * records it in taskMap, ignoring any id that is already in flight. The success, failure and
 * cancel callbacks all go through handleResult, which frees the id and sends an
 * AppendContentForCardData intent to the view model. A doOnSessionRecycled hook removes and
 * cancels the task when the chat session is recycled.
 */
package com.aliyun.tongyi.mainchat.handler

import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.hybridfeed.mvi.HybridFeedIntent
import com.aliyun.tongyi.mainchat.IMessageListPresenter
import com.aliyun.tongyi.mainchat.task.AiPodcastTask
import com.aliyun.tongyi.mainchat.task.BaseTask

import java.util.LinkedHashMap

/**
 * 获取AI播客数据
 */
class NativeFetchAiPodcastHandler : IEndPointEventHandler<IMessageListPresenter> {
    @Transient
    private val surgeonFlag: ISurgeon? = null
    /**
     * Holds tasks that are still running, keyed by task id. An entry is added after start and
     * removed by handleResult or by the session-recycle hook, and that removal is what lets a
     * later event reuse the same id.
     */
    private val taskMap: MutableMap<String, AiPodcastTask> =
        LinkedHashMap()

    override fun canHandleEvents(): List<EventType> {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(
                surgeon,
                "1320398085"
            )
        ) {
            surgeon!!.`surgeon$dispatch`(
                "1320398085",
                arrayOf(this)
            ) as List<EventType>
        } else listOf<EventType>(EventType.NATIVE_FETCH_DATA_AI_PODCAST_DATA)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        // As in every method here, when support is reported for this key, the call goes to the
        // dispatcher and the local logic below is skipped.
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "-2044947626"
            )
        ) {
            return (surgeon!!.`surgeon$dispatch`(
                "-2044947626",
                arrayOf<Any>(
                    this,
                    cardList,
                    position,
                    event,
                    viewModel,
                    addon
                )
            ) as Boolean)
        }
        // An out-of-range position ends handling but still reports the event as handled, like
        // every early exit here.
        val cardData = cardList.getOrNull(position) ?: return true
        // The message id is only checked for presence; only the session id is passed on to the
        // task.
        val messageId =
            cardData.payloadParams[PayloadParamType.MESSAGE_ID.type] as String?
        val sessionId =
            cardData.payloadParams[PayloadParamType.SESSION_ID.type] as String?
        if (messageId.isNullOrEmpty() || sessionId.isNullOrEmpty()) {
            return true
        }
        if (event.obj !is String) {
            return true
        }
        val taskId =
            if (event.obj is String) (event.obj as String?)!! else return true
        // A repeated event for a task still running starts nothing; for example, two events with
        // id "t1" arriving before the first fetch finishes create one task.
        if (taskMap.containsKey(taskId)) {
            return true
        }
        val task =
            AiPodcastTask(taskId, sessionId, object : BaseTask.TaskCallback<JSONObject> {
                override fun onSuccess(responseData: JSONObject) {
                    val surgeon = surgeonFlag
                    if (InstrumentAPI.support(
                            surgeon,
                            "305272051"
                        )
                    ) {
                        surgeon!!.`surgeon$dispatch`(
                            "305272051",
                            arrayOf<Any>(this, responseData)
                        )
                        return
                    }
                    // Success and failure take the same path, so the card receives a failure
                    // response in the same way as data.
                    handleResult(viewModel, cardData, position, taskId, responseData)
                }

                override fun onFailure(responseData: JSONObject) {
                    val surgeon = surgeonFlag
                    if (InstrumentAPI.support(
                            surgeon,
                            "1364528890"
                        )
                    ) {
                        surgeon!!.`surgeon$dispatch`(
                            "1364528890",
                            arrayOf<Any>(this, responseData)
                        )
                        return
                    }
                    handleResult(viewModel, cardData, position, taskId, responseData)
                }

                override fun onCancel() {
                    val surgeon = surgeonFlag
                    if (InstrumentAPI.support(
                            surgeon,
                            "-1182105520"
                        )
                    ) {
                        surgeon!!.`surgeon$dispatch`(
                            "-1182105520",
                            arrayOf<Any>(this)
                        )
                        return
                    }
                    // Cancellation appends an empty JSON object, so the card is still updated and
                    // the map entry is still cleared.
                    handleResult(
                        viewModel,
                        cardData,
                        position,
                        taskId,
                        JSONObject()
                    )
                }

                override fun onLoading(responseData: JSONObject) {
                    val surgeon = surgeonFlag
                    if (InstrumentAPI.support(
                            surgeon,
                            "812600748"
                        )
                    ) {
                        surgeon!!.`surgeon$dispatch`(
                            "812600748",
                            arrayOf<Any>(this, responseData)
                        )
                        // Intermediate loading responses are never forwarded; only a final result
                        // reaches the card.
                        return
                    }
                    // ignore
                }
            })
        // 会话回收时，取消请求
        addon.doOnSessionRecycled {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(
                    surgeon,
                    "-1083108892"
                )
            ) {
                surgeon!!.`surgeon$dispatch`(
                    "-1083108892",
                    arrayOf<Any>(this)
                )
                return@doOnSessionRecycled
            }
            // The entry is removed before cancel, so any onCancel that cancel triggers finds no
            // entry left; it still sends the empty-object append.
            taskMap.remove(taskId)
            task.cancel()
        }
        // The task is recorded only after start has been called, and it stays in the map until a
        // result or a session recycle removes it.
        task.start()
        taskMap[taskId] = task
        return true
    }

    /**
     * This is the common end point for the terminal callbacks. It frees the task id so that a
     * later event with the same id can start a new fetch, and then it delivers the response to the
     * card.
     */
    private fun handleResult(
        viewModel: HybridFeedViewModel,
        cardData: BaseCardData,
        position: Int,
        taskId: String,
        responseData: JSONObject
    ) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "-283325612"
            )
        ) {
            surgeon!!.`surgeon$dispatch`(
                "-283325612",
                arrayOf<Any>(
                    this,
                    viewModel,
                    cardData,
                    position,
                    taskId,
                    responseData
                )
            )
            return
        }
        taskMap.remove(taskId)
        sendTaskResultIntent(viewModel, cardData, responseData)
    }

    private fun sendTaskResultIntent(
        viewModel: HybridFeedViewModel, cardData: BaseCardData,
        responseData: JSONObject
    ) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "-1537503586"
            )
        ) {
            surgeon!!.`surgeon$dispatch`(
                "-1537503586",
                arrayOf<Any>(
                    this,
                    viewModel,
                    cardData,
                    responseData
                )
            )
            return
        }
        // The response is serialised under taskContent, with incremental set to the string
        // "false". For example, a response {"a":1} becomes
        // {"taskContent":"{\"a\":1}","incremental":"false"}, appended to the card with
        // cardData.cardId.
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

    companion object {
        private const val TAG = "NativeFetchAiPodcastHandler"
    }
}
