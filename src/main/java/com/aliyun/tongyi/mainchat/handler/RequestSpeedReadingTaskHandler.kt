/*
 * Handles the speed-reading request event for one feed card. After the guest-mode, card and
 * record-id checks, it marks the card's payload as initialized. When the card carries both a
 * session id and a message id, it then starts a SpeedReadGenTask for that session and record. Each
 * task callback that carries a result is serialized and written into the card's latest content
 * under "taskContent", while an exception is written as an entity whose only set field is the
 * FAILED status. The task's cancel is handed to the presenter's session-recycled hook before
 * start() is called.
 */
package com.aliyun.tongyi.mainchat.handler

import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeSpeedReadEntity
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeSpeedReadGenStatus
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeSpeedReadResult
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.hybridfeed.mvi.HybridFeedIntent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.login.LoginManager
import com.aliyun.tongyi.mainchat.IMessageListPresenter
import com.aliyun.tongyi.mainchat.task.SpeedReadGenCallBack
import com.aliyun.tongyi.mainchat.task.SpeedReadGenTask
import com.google.gson.Gson

class RequestSpeedReadingTaskHandler: IEndPointEventHandler<IMessageListPresenter> {

    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.REQUEST_SPEED_READING_TASK)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter,
    ): Boolean {

        // cardData错误或者游客模式 不处理事件
        if (LoginManager.isGuestMode()) {
            // Every path returns true, including rejected events, so the caller gets the same
            // answer whether or not a task starts.
            return true
        }
        // getOrNull keeps an out-of-range position from throwing; such an event is dropped.
        val cardData = cardList.getOrNull(position) ?: return true

        val sessionId = cardData.payloadParams[PayloadParamType.SESSION_ID.type]
        val messageId = cardData.payloadParams[PayloadParamType.MESSAGE_ID.type]
        // The record id arrives as the event's obj; a non-String obj becomes null through the safe
        // cast and is rejected together with an empty string.
        val recordId = event.obj as? String
        if (recordId.isNullOrEmpty()) {
            TLogger.error(TAG, "handleEvent error: recordId is null")
            return true
        }

        // The initialized flag is set before the session and message ids are checked, so a card
        // missing either id is still marked initialized although no task starts.
        viewModel.sendIntent(
            HybridFeedIntent.UpdatePayloadForCardData(
                cardId = cardData.cardId,
                payloads = mapOf(
                    PayloadParamType.SPEEDREADING_GEN_IS_INITIALIZED.type to "true",
                ),
            ),
        )

        // messageId only gates the task; the callbacks reach the card through the captured
        // cardData, not through messageId.
        if (!sessionId.isNullOrEmpty() && !messageId.isNullOrEmpty()) {

            val speedReadGenCallBack = object : SpeedReadGenCallBack {

                override fun onLoading(resp: NativeSpeedReadResult) {
                    TLogger.debug(TAG, "handleEvent: onLoading - $resp")
                    sendTaskResultIntent(viewModel, position, cardData, JSON.toJSONString(resp.extInfo))
                }

                override fun onSuccess(resp: NativeSpeedReadResult) {
                    TLogger.debug(TAG, "handleEvent: onSuccess - $resp")
                    sendTaskResultIntent(viewModel, position, cardData, JSON.toJSONString(resp.extInfo))
                }

                override fun onFailure(resp: Exception) {
                    TLogger.debug(TAG, "handleEvent error: onFailure - $resp")

                    // onFailure has no result to forward, so a fresh NativeSpeedReadEntity with
                    // only its status set to the FAILED code is serialized with Gson.
                    sendTaskResultIntent(viewModel, position, cardData, Gson().toJson(NativeSpeedReadEntity().apply {
                        status = NativeSpeedReadGenStatus.FAILED.code
                    }))
                }

                override fun onFailed(resp: NativeSpeedReadResult) {
                    TLogger.debug(TAG, "handleEvent: onFailed - $resp")
                    sendTaskResultIntent(viewModel, position, cardData, JSON.toJSONString(resp.extInfo))
                }

                override fun onDeleted(resp: NativeSpeedReadResult) {
                    TLogger.debug(TAG, "handleEvent: onDeleted - $resp")
                    sendTaskResultIntent(viewModel, position, cardData, JSON.toJSONString(resp.extInfo))
                }

                // Cancellation writes nothing to the card, so its last taskContent stays as it
                // was.
                override fun onCancel() {
                    TLogger.debug(TAG, "handleEvent: onCancel")
                }
            }

            val speedReadGenTask = SpeedReadGenTask(sessionId, recordId, speedReadGenCallBack)

            // The cancel block is passed to doOnSessionRecycled before start(), so the hook holds
            // the task before it starts.
            addon.doOnSessionRecycled {
                speedReadGenTask.cancel()
            }
            speedReadGenTask.start()
        }
        return true
    }

    private fun sendTaskResultIntent(viewModel: HybridFeedViewModel, position: Int, cardData: BaseCardData, taskContent: String?) {
        // Nothing is sent when taskContent is null or the card has no last content; the ?: return
        // inside the argument list leaves the method before the intent is sent.
        if (taskContent == null) return
        viewModel.sendIntent(
            HybridFeedIntent.UpdateContentForCardData(
                cardId = cardData.cardId,
                content = cardData.lastOrNullContent()?.apply {
                    // The key is set on the object that lastOrNullContent returns, and that same
                    // object becomes the intent's content, so each callback replaces the previous
                    // taskContent value.
                    this["taskContent"] = taskContent
                } ?: return,
            ),
        )
    }

    companion object {
        private const val TAG = "RequestSpeedReadingTaskHandler"
    }
}
