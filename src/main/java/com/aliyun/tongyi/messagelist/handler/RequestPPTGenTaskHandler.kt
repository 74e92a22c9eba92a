/*
 * Starts a PPT generation task for the card at the event's position. Guests are skipped, and so is
 * any card lacking a session or message id. The loading, success and failure callbacks of the
 * PPTGenTask all go through sendTaskResultIntent. That method writes the reported string into the
 * card's last content map under "taskContent" and sends an UpdateContentForCardData intent keyed
 * by cardId. A cancel hook is registered with the presenter's doOnSessionRecycled before start()
 * is called, and handleEvent returns true on every path.
 */
package com.aliyun.tongyi.messagelist.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.hybridfeed.mvi.HybridFeedIntent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.login.LoginManager
import com.aliyun.tongyi.messagelist.IMessageListPresenter
import com.aliyun.tongyi.messagelist.task.PPTGenCallback
import com.aliyun.tongyi.messagelist.task.PPTGenTask

class RequestPPTGenTaskHandler : IEndPointEventHandler<IMessageListPresenter> {

    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.REQUEST_PPT_GEN_TASK)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        // 游客模式下不发起 PPT 生成任务
        if (LoginManager.isGuestMode()) return true
        // getOrNull lets an out-of-range position end the event quietly instead of throwing.
        val cardData = cardList.getOrNull(position) ?: return true
        // Both ids are required. A null or empty string for either one stops here.
        val sessionId = cardData.payloadParams[PayloadParamType.SESSION_ID.type] as String?
        val messageId = cardData.payloadParams[PayloadParamType.MESSAGE_ID.type] as String?
        if (sessionId.isNullOrEmpty() || messageId.isNullOrEmpty()) return true

        // The callbacks capture this event's cardData, so every later update targets the same card
        // id even if the list changes meanwhile.
        val task = PPTGenTask(messageId, sessionId, object : PPTGenCallback {
            override fun onLoading(content: String?) {
                TLogger.debug(TAG, "handleEvent: onLoading - $content")
                sendTaskResultIntent(viewModel, position, cardData, content)
            }

            override fun onSuccess(content: String?) {
                TLogger.debug(TAG, "handleEvent: onSuccess - $content")
                sendTaskResultIntent(viewModel, position, cardData, content)
            }

            override fun onFailure(content: String?) {
                TLogger.debug(TAG, "handleEvent error: onFailure - $content")
                sendTaskResultIntent(viewModel, position, cardData, content)
            }

            // Cancellation only logs and leaves the card with whatever content was last written.
            override fun onCancel() {
                TLogger.debug(TAG, "handleEvent: onCancel")
            }

        })
        // Registers task.cancel() with the presenter's doOnSessionRecycled hook before the task is
        // started.
        addon.doOnSessionRecycled { task.cancel() }
        task.start()
        return true
    }

    private fun sendTaskResultIntent(
        viewModel: HybridFeedViewModel,
        position: Int,
        cardData: BaseCardData,
        result: String?
    ) {
        // A null result is dropped, so no update is sent. An empty string is still written.
        if (result == null) return
        // If lastOrNullContent returns null, nothing is stored and no intent is sent.
        val contentData = cardData.lastOrNullContent()
        // Example: onSuccess("x") puts "x" under "taskContent" in this map, then passes the same
        // map with cardData.cardId in the update intent.
        contentData?.put("taskContent", result)
        contentData?.let {
            viewModel.sendIntent(
                HybridFeedIntent.UpdateContentForCardData(
                    cardData.cardId,
                    it
                )
            )
        }
    }

    companion object {
        private const val TAG = "RequestPPTGenTaskHandler"
    }

}
