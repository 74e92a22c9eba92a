/*
 * Handles video-generation and video-effect request events by reading the session and message ids
 * from the tapped card's payload and the task id from the event, then starting a WanxVideoGenTask
 * for them. Before the task starts, the card is marked as initialized. The task's loading, success
 * and failure callbacks each serialize the current result to JSON and write it into whichever card
 * in the view model carries the same message id. The task is cancelled when the presenter reports
 * that the session has been recycled, and the event is always reported as handled.
 */
package com.aliyun.tongyi.mainchat.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.hybridfeed.mvi.HybridFeedIntent
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.mainchat.IMessageListPresenter
import com.aliyun.tongyi.mainchat.task.WanxVideoGenCallback
import com.aliyun.tongyi.mainchat.task.WanxVideoGenTask
import com.aliyun.tongyi.mainchat.task.model.WanxVideoGenResult
import com.aliyun.tongyi.mainchat.task.model.WanxVideoGenStatus

class RequestVideoGenTaskHandler : IEndPointEventHandler<IMessageListPresenter> {
    companion object {
        private val TAG = "RequestVideoGenTaskHand"
    }

    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.REQUEST_VIDEO_GEN_TASK, EventType.REQUEST_VIDEO_EFFECT_TASK)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        val item = cardList[position]

        // If any of the three ids is missing or empty, no task is started, but true is still
        // returned so the event counts as consumed.
        val sessionId = item.payloadParams[PayloadParamType.SESSION_ID.type] as String?
        val messageId = item.payloadParams[PayloadParamType.MESSAGE_ID.type] as String?
        val taskId = event.obj as? String?
        if (sessionId.isNullOrEmpty() || taskId.isNullOrEmpty() || messageId.isNullOrEmpty()) return true

        // The initialized flag is written before the task starts, so the card is already marked
        // even if the task later fails.
        viewModel.sendIntent(
            HybridFeedIntent.UpdatePayloadForCardData(
                item.cardId, mapOf(PayloadParamType.VIDEO_GEN_IS_INITIALIZED.type to "true")
            )
        )

        // The event action picks the task type string that is passed to WanxVideoGenTask.
        val videoGenType =
            if (event.action == EventType.REQUEST_VIDEO_GEN_TASK) "WANX_VIDEO"
            else if (event.action == EventType.REQUEST_VIDEO_EFFECT_TASK) "WANX_VIDEO_EFFECT"
            else ""

        val wanxVideoGenTask = WanxVideoGenTask(taskId, sessionId, videoGenType, object : WanxVideoGenCallback {
            override fun onLoading(resp: WanxVideoGenResult) {
                sendTaskResultIntent(viewModel, messageId, resp)
            }

            override fun onSuccess(resp: WanxVideoGenResult) {
                sendTaskResultIntent(viewModel, messageId, resp)
            }

            override fun onFailure(resp: WanxVideoGenResult?, e: Exception) {
                (resp ?: WanxVideoGenResult()).apply {
                    status = WanxVideoGenStatus.FAILED.code
                    sendTaskResultIntent(viewModel, messageId, resp ?: this)
                }
                TLogger.info(TAG, "handleEvent error: onFailure - $e")
            }

            override fun onCancel() { }
        })
        // Cancellation is registered before start so that recycling the session stops a task that
        // is still running.
        addon.doOnSessionRecycled { wanxVideoGenTask.cancel() }
        wanxVideoGenTask.start()

        return true
    }

    private fun sendTaskResultIntent(viewModel: HybridFeedViewModel, messageId: String?, result: WanxVideoGenResult) {
        // Callbacks arrive later, so the card is looked up again by message id in the view model's
        // current list rather than by the original position; if no card matches, the result is
        // dropped.
        val item = viewModel.cardList.find { it.payloadParams[PayloadParamType.MESSAGE_ID.type] == messageId }
        if (item != null) {
            viewModel.sendIntent(
                HybridFeedIntent.UpdatePayloadForCardData(
                    item.cardId, mapOf(PayloadParamType.VIDEO_GEN_TASK_RESULT.type to JsonUtil.toJson(result))
                )
            )
        }
    }
}
