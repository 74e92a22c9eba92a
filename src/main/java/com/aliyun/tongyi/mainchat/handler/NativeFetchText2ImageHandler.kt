/*
 * Starts a client-side text-to-image task for the task id carried in an event and streams its
 * results into the card that raised it. handleEvent reads the message and session ids from the
 * card at the given position and takes the task id from event.obj. It then starts a
 * WanxText2ImageTask and keeps it in taskMap, so the same id is not started twice. Every callback
 * appends the response to the card as "taskContent". Success, failure and cancel also drop the id
 * from the map. When the presenter's session is recycled, the entry is removed and the task is
 * cancelled.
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
import com.aliyun.tongyi.mainchat.task.BaseTask
import com.aliyun.tongyi.mainchat.task.WanxText2ImageTask

/**
 * 客户端端上驱动的文生图任务
 */
class NativeFetchText2ImageHandler : IEndPointEventHandler<IMessageListPresenter> {
    /**
     * Running tasks keyed by task id. An entry is added after start() and removed by a success,
     * failure or cancel callback or by session recycling. While an id is present, further events
     * for it are ignored.
     */
    private val taskMap = mutableMapOf<String, WanxText2ImageTask>()

    override fun canHandleEvents(): List<EventType> {
        // When InstrumentAPI.support answers true for this flag and fixed id, the result comes
        // from surgeonFlag's dispatch and the local body is skipped. Every method here is guarded
        // the same way.
        if (InstrumentAPI.support(surgeonFlag, "790610589")) {
            return surgeonFlag!!.`surgeon$dispatch`("790610589", arrayOf<Any>(this)) as List<EventType>
        }
        return listOf(EventType.NATIVE_FETCH_DATA_TEXT2IMAGE_DATA)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "1159520446")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "1159520446",
                arrayOf<Any>(this, cardList, position, event, viewModel, addon)
            ) as Boolean
        }
        // Each early exit still returns true, so the event counts as handled even when no task
        // starts. This covers an out-of-range position, a missing or empty message or session id,
        // a non-String obj, or an id that is already running.
        val cardData = cardList.getOrNull(position) ?: return true
        val messageId = cardData.payloadParams[PayloadParamType.MESSAGE_ID.type] as String?
        val sessionId = cardData.payloadParams[PayloadParamType.SESSION_ID.type] as String?
        if (messageId.isNullOrEmpty() || sessionId.isNullOrEmpty()) {
            return true
        }
        if (event.obj !is String) {
            return true
        }
        val taskId = event.obj as String
        // Prevents a second task for the same id, for example when the same event is delivered
        // again while the first task is still in taskMap.
        if (taskMap.containsKey(taskId)) {
            return true
        }

        // The callbacks capture cardData.cardId and taskId, so results always go to the card that
        // started the task, even if the list changes later.
        val task = WanxText2ImageTask(
            taskId, sessionId,
            object : BaseTask.TaskCallback<JSONObject> {
                override fun onLoading(responseData: JSONObject) {
                    if (InstrumentAPI.support(surgeonFlag, "342263060")) {
                        surgeonFlag!!.`surgeon$dispatch`(
                            "342263060",
                            arrayOf<Any>(this, responseData)
                        )
                        return
                    }
                    // Loading updates only append content; the task stays in taskMap until a
                    // terminal callback.
                    sendTaskResultIntent(viewModel, cardData.cardId, responseData)
                }

                override fun onSuccess(responseData: JSONObject) {
                    if (InstrumentAPI.support(surgeonFlag, "-165065637")) {
                        surgeonFlag!!.`surgeon$dispatch`(
                            "-165065637",
                            arrayOf<Any>(this, responseData)
                        )
                        return
                    }
                    handleResult(viewModel, cardData.cardId, taskId, responseData)
                }

                override fun onFailure(responseData: JSONObject) {
                    if (InstrumentAPI.support(surgeonFlag, "894191202")) {
                        surgeonFlag!!.`surgeon$dispatch`(
                            "894191202",
                            arrayOf<Any>(this, responseData)
                        )
                        return
                    }
                    handleResult(viewModel, cardData.cardId, taskId, responseData)
                }

                override fun onCancel() {
                    if (InstrumentAPI.support(surgeonFlag, "-199749192")) {
                        surgeonFlag!!.`surgeon$dispatch`("-199749192", arrayOf<Any>(this))
                        return
                    }
                    // Cancel carries no payload, so the card receives an empty object serialized
                    // as its taskContent.
                    handleResult(viewModel, cardData.cardId, taskId, JSONObject())
                }
            })
        // Recycling removes the map entry first, then cancels the task, so a later event with the
        // same id could start a fresh task.
        addon.doOnSessionRecycled {
            if (InstrumentAPI.support(surgeonFlag, "-1453931140")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "-1453931140",
                    arrayOf<Any>(this@NativeFetchText2ImageHandler)
                )
                return@doOnSessionRecycled
            }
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
        if (InstrumentAPI.support(surgeonFlag, "-1955578199")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "-1955578199",
                arrayOf<Any>(this, viewModel, cardId, taskId, responseData)
            )
            return
        }
        // Freeing the id before forwarding means the card gets the final content and the handler
        // forgets the task in one step.
        taskMap.remove(taskId)
        sendTaskResultIntent(viewModel, cardId, responseData)
    }

    private fun sendTaskResultIntent(
        viewModel: HybridFeedViewModel,
        cardId: Int,
        responseData: JSONObject
    ) {
        if (InstrumentAPI.support(surgeonFlag, "-1076706222")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "-1076706222",
                arrayOf<Any>(this, viewModel, cardId, responseData)
            )
            return
        }
        // The whole response is serialized into one string field. For example, {"status":"done"}
        // becomes {"taskContent":"{\"status\":\"done\"}"} for the given card id.
        viewModel.sendIntent(
            HybridFeedIntent.AppendContentForCardData(
                cardId,
                JSONObject(mapOf("taskContent" to responseData.toJSONString()))
            )
        )
    }

    companion object {
        private const val TAG = "NativeFetchText2ImageHandler"

        /**
         * Shared by all instances. Each method passes it to InstrumentAPI.support before running
         * its own body.
         */
        private var surgeonFlag: ISurgeon? = null
    }
}
