/*
 * Starts a translation-generation task for one message card and writes each result the task
 * reports back into that card's payload as JSON. handleEvent reads the session and message ids
 * from the card and the model name from the event. It flags the card as initialized, then builds a
 * TranslateGenTask whose callback sends loading, success and failure into sendTaskResultIntent.
 * The task is tied to the presenter's session, so recycling the session cancels it. Results are
 * routed by message id, looked up again each time, rather than by the card position captured when
 * the event arrived.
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
import com.aliyun.tongyi.messagelist.task.TranslateGenCallback
import com.aliyun.tongyi.messagelist.task.TranslateGenTask
import com.aliyun.tongyi.messagelist.task.model.TranslateGenResult
import com.aliyun.tongyi.messagelist.task.model.TranslateGenStatus

/**
 * 请求翻译生成任务
 */
class RequestTranslateGenTaskHandler: IEndPointEventHandler<IMessageListPresenter> {

    companion object {
        private const val TAG = "RequestTranslateGenTaskHandler"
    }

    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.REQUEST_TRANSLATE_GEN_TASK);
    }

    override fun handleEvent(cardList: List<BaseCardData>, position: Int, event: Event, viewModel: HybridFeedViewModel, addon: IMessageListPresenter): Boolean {
        val cardData = cardList[position]
        // The payload values are cast with as String?, so they must be Strings or absent, and
        // missing ones become empty. event.obj uses a safe cast instead, so any non-String also
        // becomes empty.
        val sessionId = cardData.payloadParams[PayloadParamType.SESSION_ID.type] as String? ?: ""
        val messageId = cardData.payloadParams[PayloadParamType.MESSAGE_ID.type] as String? ?: ""
        val modelName = event.obj as? String ?: ""
        // If any of the three is empty no task starts, yet true is still returned so the event
        // counts as handled.
        if (sessionId.isNullOrEmpty() || modelName.isNullOrEmpty() || messageId.isNullOrEmpty()) {
            return true
        }

        val updateIsInitPayloadParams = mapOf(PayloadParamType.TRANSLATE_GEN_IS_INITIALIZED.type to "true")
        viewModel.sendIntent(HybridFeedIntent.UpdatePayloadForCardData(cardData.cardId, updateIsInitPayloadParams))

        val taskCallback = object: TranslateGenCallback {
            override fun onLoading(resp: TranslateGenResult) {
                sendTaskResultIntent(viewModel, messageId, resp)
            }

            override fun onSuccess(resp: TranslateGenResult) {
                sendTaskResultIntent(viewModel, messageId, resp)
            }

            override fun onFailure(e: Exception) {
                // Failures carry no partial result, so a fresh TranslateGenResult holding only the
                // FAILED status is sent.
                val failedResult = TranslateGenResult()
                failedResult.status = TranslateGenStatus.FAILED.code
                sendTaskResultIntent(viewModel, messageId, failedResult)
                TLogger.info(TAG, "handleEvent error: onFailure - $e")
            }

            override fun onCancel() {

            }

        }
        val task = TranslateGenTask(modelName, sessionId, taskCallback);
        addon.doOnSessionRecycled {
            task.cancel()
        }
        task.start()
        return true;
    }

    private fun sendTaskResultIntent(viewModel: HybridFeedViewModel, messageId: String, resp: TranslateGenResult) {
        // The card is found by its MESSAGE_ID payload in the view model's current list. If none
        // matches, for example after the card has left the list, the update is dropped.
        val cardData = viewModel.cardList.firstOrNull { it.payloadParams[PayloadParamType.MESSAGE_ID.type] == messageId }
        if (cardData != null) {
            val updatePayloadParams = mapOf(PayloadParamType.TRANSLATE_GEN_TASK_RESULT.type to JsonUtil.toJson(resp))
            viewModel.sendIntent(HybridFeedIntent.UpdatePayloadForCardData(cardData.cardId, updatePayloadParams))
        }
    }
}
