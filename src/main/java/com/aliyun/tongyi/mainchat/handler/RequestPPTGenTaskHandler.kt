/*
 * Starts a PPT generation task for the card at the given position and writes each reported result
 * back into that card. The handler takes the session and message IDs from the card payload. It
 * builds a PPTGenTask whose loading, success and failure callbacks all go through
 * sendTaskResultIntent. It registers the task's cancel with the presenter's session-recycle hook
 * and only then starts it. sendTaskResultIntent puts the result under taskContent in the object
 * returned by lastOrNullContent and sends an UpdateContentForCardData intent to the view model.
 */
package com.aliyun.tongyi.mainchat.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.hybridfeed.mvi.HybridFeedIntent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.login.LoginManager
import com.aliyun.tongyi.mainchat.IMessageListPresenter
import com.aliyun.tongyi.mainchat.task.PPTGenCallback
import com.aliyun.tongyi.mainchat.task.PPTGenTask

/**
 * 申请ppt生成任务
 */
class RequestPPTGenTaskHandler : IEndPointEventHandler<IMessageListPresenter> {

    companion object {
        private const val TAG = "RequestPPTGenTaskHandler"
    }

    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.REQUEST_PPT_GEN_TASK)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter,
    ): Boolean {
        // Guest users, a position outside the list and a card missing either ID all return true
        // without creating a task, the same value as the normal path.
        if (LoginManager.isGuestMode()) return true //ppt任务相关功能屏蔽未登录用户
        val data = cardList.getOrNull(position) ?: return true
        val sessionId = data.payloadParams[PayloadParamType.SESSION_ID.type] as String?
        val msgId = data.payloadParams[PayloadParamType.MESSAGE_ID.type] as String?
        if (sessionId.isNullOrEmpty() || msgId.isNullOrEmpty()) return true
        // All three result callbacks update the card captured as data when the event arrived.
        // onCancel only logs, so a cancel leaves the card's content as it was.
        val task = PPTGenTask(msgId, sessionId, object : PPTGenCallback {
            override fun onLoading(content: String?) {
                TLogger.debug(TAG, "handleEvent: onLoading - $content")
                sendTaskResultIntent(viewModel, position, data, content)
            }

            override fun onSuccess(content: String?) {
                TLogger.debug(TAG, "handleEvent: onSuccess - $content")
                sendTaskResultIntent(viewModel, position, data, content)
            }

            override fun onFailure(content: String?) {
                TLogger.debug(TAG, "handleEvent error: onFailure - $content")
                sendTaskResultIntent(viewModel, position, data, content)
            }

            override fun onCancel() {
                TLogger.debug(TAG, "handleEvent: onCancel")
            }

        })
        // Cancel is hooked before start(), so the hook is in place for the task's whole run.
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
        result: String?,
    ) {
        // A null result is ignored, so a callback with null content sends no update.
        if (result == null) return
        // The content object is changed in place before the intent is built. If lastOrNullContent
        // gives null, the elvis return in the intent arguments exits without sending anything.
        val lastContent = cardData.lastOrNullContent()
        lastContent?.put("taskContent", result)
        viewModel.sendIntent(
            HybridFeedIntent.UpdateContentForCardData(
                cardId = cardData.cardId,
                content = lastContent ?: return
            )
        )
    }
}
