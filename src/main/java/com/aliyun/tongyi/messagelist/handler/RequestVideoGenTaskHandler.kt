/*
 * Starts a text-to-video or video-effect generation task for one message card and writes every
 * reported result into that card's payload as JSON. handleEvent reads the session and message ids
 * from the card and the model name from the event, then marks the card's video generation as
 * initialized. It picks a task type from the event action and starts a WanxVideoGenTask. The
 * task's callback sends loading, success and failure results through sendTaskResultIntent,
 * addressed by the card id captured when the event arrived. Recycling the presenter's session
 * cancels the task.
 */
package com.aliyun.tongyi.messagelist.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.hybridfeed.mvi.HybridFeedIntent
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.messagelist.IMessageListPresenter
import com.aliyun.tongyi.messagelist.task.WanxVideoGenCallback
import com.aliyun.tongyi.messagelist.task.WanxVideoGenTask
import com.aliyun.tongyi.messagelist.task.model.WanxVideoGenResult
import com.aliyun.tongyi.messagelist.task.model.WanxVideoGenStatus

/**
 * 请求AI文生视频任务
 */
class RequestVideoGenTaskHandler: IEndPointEventHandler<IMessageListPresenter> {

    companion object {
        private const val TAG = "RequestVideoGenTaskHand"
    }

    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.REQUEST_VIDEO_GEN_TASK, EventType.REQUEST_VIDEO_EFFECT_TASK);
    }

    override fun handleEvent(cardList: List<BaseCardData>, position: Int, event: Event, viewModel: HybridFeedViewModel, addon: IMessageListPresenter): Boolean {
        val cardData = cardList[position]
        val sessionId = cardData.payloadParams[PayloadParamType.SESSION_ID.type] as String? ?: ""
        val messageId = cardData.payloadParams[PayloadParamType.MESSAGE_ID.type] as String? ?: ""
        val modelName = event.obj as? String ?: ""
        // An empty id or model name skips the task but still reports the event as handled.
        if (sessionId.isNullOrEmpty() || modelName.isNullOrEmpty() || messageId.isNullOrEmpty()) {
            return true
        }

        val updateIsInitPayloadParams = mapOf(PayloadParamType.VIDEO_GEN_IS_INITIALIZED.type to "true")
        viewModel.sendIntent(HybridFeedIntent.UpdatePayloadForCardData(cardData.cardId, updateIsInitPayloadParams))

        // The task type is decided by which of the two handled actions arrived. Any other action
        // passes an empty type to the task.
        val taskType = when (event.action) {
            EventType.REQUEST_VIDEO_GEN_TASK -> {
                "WANX_VIDEO"
            }
            EventType.REQUEST_VIDEO_EFFECT_TASK -> {
                "WANX_VIDEO_EFFECT"
            }
            else -> ""
        }

        val taskCallback = object: WanxVideoGenCallback {
            override fun onLoading(resp: WanxVideoGenResult) {
                sendTaskResultIntent(viewModel, cardData.cardId, resp)
            }

            override fun onSuccess(resp: WanxVideoGenResult) {
                sendTaskResultIntent(viewModel, cardData.cardId, resp)
            }

            override fun onFailure(resp: WanxVideoGenResult?, e: Exception) {
                // When the task supplies a partial result, its status is overwritten with FAILED
                // and its other fields are sent unchanged. Otherwise a fresh result holding only
                // the FAILED status is sent.
                val updatePayParams = resp
                if (updatePayParams == null) {
                    // 构造副本，通知结果
                    val failedResult = WanxVideoGenResult()
                    failedResult.status = WanxVideoGenStatus.FAILED.code
                    sendTaskResultIntent(viewModel, cardData.cardId, failedResult)
                } else {
                    updatePayParams.status = WanxVideoGenStatus.FAILED.code
                    sendTaskResultIntent(viewModel, cardData.cardId, updatePayParams)
                }
                TLogger.info(TAG, "handleEvent error: onFailure - $e")
            }

            override fun onCancel() {

            }

        }
        val task = WanxVideoGenTask(modelName, sessionId, taskType, taskCallback);
        // The cancel hook is registered before start, so a session recycled at any point after
        // this cancels the running task.
        addon.doOnSessionRecycled {
            task.cancel()
        }
        task.start()
        return true;
    }

    private fun sendTaskResultIntent(viewModel: HybridFeedViewModel, cardId: Int, resp: WanxVideoGenResult) {
        // No lookup happens here: the card id fixed when the event arrived is used, so each update
        // goes to that id even if the list has changed since.
        val updatePayloadParams = mapOf(PayloadParamType.VIDEO_GEN_TASK_RESULT.type to JsonUtil.toJson(resp))
        viewModel.sendIntent(HybridFeedIntent.UpdatePayloadForCardData(cardId, updatePayloadParams))
    }
}
