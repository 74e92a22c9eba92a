/*
 * Starts a speed-reading generation task for the card at the event's position and writes each task
 * update back into that card's content. handleEvent reads the session and message ids from the
 * card's payload and the record id from the event object, flags the card as initialized, then
 * starts a SpeedReadGenTask whose callback sends every result through sendTaskResultIntent. The
 * task is cancelled when the presenter reports the session recycled.
 */
package com.aliyun.tongyi.messagelist.handler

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
import com.aliyun.tongyi.messagelist.IMessageListPresenter
import com.aliyun.tongyi.messagelist.task.SpeedReadGenCallBack
import com.aliyun.tongyi.messagelist.task.SpeedReadGenTask
import com.google.gson.Gson

class RequestSpeedReadingTaskHandler : IEndPointEventHandler<IMessageListPresenter> {

    companion object {
        private const val TAG = "RequestSpeedReadingTaskHandler"
    }

    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.REQUEST_SPEED_READING_TASK)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        // Guest users get no task; the event is still reported as handled.
        if (LoginManager.isGuestMode()){
            return true
        }
        // An out-of-range position yields no card, and the event is treated as handled without
        // further work.
        val data = cardList.getOrNull(position) ?: return true
        val sessionId = data.payloadParams[PayloadParamType.SESSION_ID.type] as String?
        val messageId = data.payloadParams[PayloadParamType.MESSAGE_ID.type] as String?
        val recordId = event.obj as? String
        if (recordId.isNullOrEmpty()){
            TLogger.error(TAG, "handleEvent error: recordId is null")
            return true
        }
        // The initialized flag is set before the id check below, so a card missing its session or
        // message id is still marked initialized without a task being started.
        viewModel.sendIntent(
            HybridFeedIntent.UpdatePayloadForCardData(
                data.cardId,
                mapOf(PayloadParamType.SPEEDREADING_GEN_IS_INITIALIZED.type to "true")
            )
        )
        // messageId is only checked here; the task itself receives sessionId and recordId.
        if (sessionId.isNullOrEmpty() || messageId.isNullOrEmpty()) {
            return true
        }
        val task = SpeedReadGenTask(sessionId, recordId, object : SpeedReadGenCallBack {
            override fun onLoading(resp: NativeSpeedReadResult) {
                TLogger.debug(TAG, "handleEvent: onLoading - $resp")
                // Loading, success, deleted and failed updates all forward the result's extInfo as
                // a JSON string, leaving the card to read its status from it.
                sendTaskResultIntent(viewModel, position, data, JSON.toJSONString(resp.extInfo))
            }

            override fun onSuccess(resp: NativeSpeedReadResult) {
                TLogger.debug(TAG, "handleEvent: onSuccess - $resp")
                sendTaskResultIntent(viewModel, position, data, JSON.toJSONString(resp.extInfo))
            }

            override fun onDeleted(resp: NativeSpeedReadResult) {
                TLogger.debug(TAG, "handleEvent: onDeleted - $resp")
                sendTaskResultIntent(viewModel, position, data, JSON.toJSONString(resp.extInfo))
            }

            override fun onFailed(resp: NativeSpeedReadResult) {
                TLogger.debug(TAG, "handleEvent: onFailed - $resp")
                sendTaskResultIntent(viewModel, position, data, JSON.toJSONString(resp.extInfo))
            }

            override fun onFailure(resp: Exception) {
                TLogger.debug(TAG, "handleEvent error: onFailure - $resp")
                // A transport error carries no server result, so a local entity holding only the
                // FAILED status code is serialized with Gson in its place.
                val result = Gson().toJson(NativeSpeedReadEntity().apply {
                    status = NativeSpeedReadGenStatus.FAILED.code
                })
                sendTaskResultIntent(viewModel, position, data, result)
            }

            override fun onCancel() {
                TLogger.debug(TAG, "handleEvent: onCancel")
            }

        })
        // Ties the task's lifetime to the session: recycling it cancels the task.
        addon.doOnSessionRecycled {
            task.cancel()
        }
        task.start()
        return true
    }

    private fun sendTaskResultIntent(
        viewModel: HybridFeedViewModel,
        position: Int,
        cardData: BaseCardData,
        result: String?
    ) {
        // A null result changes nothing; otherwise the result is stored under taskContent in the
        // card's last content object and that whole object is sent back as the card's new content.
        if (result != null) {
            val jsonObj = cardData.lastOrNullContent()
            if (jsonObj != null) {
                jsonObj["taskContent"] = result
            }
            // With no content object on the card there is nothing to update, so no intent is sent.
            if (jsonObj != null) {
                viewModel.sendIntent(
                    HybridFeedIntent.UpdateContentForCardData(cardData.cardId, jsonObj)
                )
            }
        }
    }
}
