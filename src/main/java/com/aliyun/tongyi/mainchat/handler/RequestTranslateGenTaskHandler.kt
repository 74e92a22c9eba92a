/*
 * Handles the translation request event. It reads the session and message ids from the card at
 * position and the record id from the event. When all three are non-empty, it marks the card's
 * translate payload as initialized and starts a TranslateGenTask for that record and session.
 * Loading and success results, and a FAILED result built locally on exception, are serialized with
 * JsonUtil. They are stored in the TRANSLATE_GEN_TASK_RESULT payload of whichever card in the view
 * model carries the same message id when the result arrives.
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
import com.aliyun.tongyi.mainchat.task.TranslateGenCallback
import com.aliyun.tongyi.mainchat.task.TranslateGenTask
import com.aliyun.tongyi.mainchat.task.model.TranslateGenResult
import com.aliyun.tongyi.mainchat.task.model.TranslateGenStatus

class RequestTranslateGenTaskHandler: IEndPointEventHandler<IMessageListPresenter> {

    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.REQUEST_TRANSLATE_GEN_TASK)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter,
    ): Boolean {
        val cardData = cardList[position]
        val sessionId = cardData.payloadParams[PayloadParamType.SESSION_ID.type]
        val messageId = cardData.payloadParams[PayloadParamType.MESSAGE_ID.type]
        // A non-String obj ends handling at once; a String record id is still checked for
        // emptiness in the condition below.
        val recordId = event.obj as? String ?: return true

        // The initialized flag is set only inside this branch, so a card missing any id stays
        // uninitialized and no task is created.
        if (sessionId != null && sessionId.isNotEmpty() && recordId.isNotEmpty() && !messageId.isNullOrEmpty()) {

            viewModel.sendIntent(
                HybridFeedIntent.UpdatePayloadForCardData(
                    cardId = cardData.cardId,
                    payloads = mapOf(
                        PayloadParamType.TRANSLATE_GEN_IS_INITIALIZED.type to "true",
                    ),
                ),
            )

            // The callbacks capture messageId rather than cardData or position, so each result is
            // matched to a card by message id when it is delivered.
            val task = TranslateGenTask(recordId, sessionId, object : TranslateGenCallback {
                override fun onLoading(resp: TranslateGenResult) {
                    sendTaskResultIntent(viewModel, messageId, resp)
                }

                override fun onSuccess(resp: TranslateGenResult) {
                    sendTaskResultIntent(viewModel, messageId, resp)
                }

                override fun onFailure(e: Exception) {
                    // An exception yields no result from the task, so a fresh TranslateGenResult
                    // carrying only the FAILED status code is stored in its place.
                    val failed = TranslateGenResult().apply {
                        status = TranslateGenStatus.FAILED.code
                    }
                    sendTaskResultIntent(viewModel, messageId, failed)
                    TLogger.info(TAG, "handleEvent error: onFailure - $e")
                }

                override fun onCancel() {}
            })
            // The cancel block is registered with doOnSessionRecycled before start(), so the hook
            // holds the task before it starts.
            addon.doOnSessionRecycled { task.cancel() }
            task.start()
        }
        return true
    }

    private
    fun sendTaskResultIntent(viewModel: HybridFeedViewModel, messageId: String, result: TranslateGenResult) {
        // The card is looked up in viewModel.cardList at delivery time. If no card has this
        // message id, the result is dropped; if the third card holds "m1", that card's cardId
        // receives the update.
        val targetCard = viewModel.cardList.firstOrNull {
            it.payloadParams[PayloadParamType.MESSAGE_ID.type] == messageId
        } ?: return
        viewModel.sendIntent(
            HybridFeedIntent.UpdatePayloadForCardData(
                cardId = targetCard.cardId,
                payloads = mapOf(
                    PayloadParamType.TRANSLATE_GEN_TASK_RESULT.type to JsonUtil.toJson(result),
                ),
            ),
        )
    }

    companion object {
        private const val TAG = "RequestTranslateGenTaskHandler"
    }
}
