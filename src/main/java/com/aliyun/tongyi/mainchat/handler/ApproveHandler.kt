/*
 * Handles approve and disapprove taps on a chat message card. It reads the session and message ids
 * from the card's payload and reports a click tracking event through the presenter. It then picks
 * a thumbs-up, thumbs-down or cancel rating by comparing the tap with the card's stored feedback
 * status, and posts that rating to the feedback endpoint in a background coroutine. On success it
 * switches to the main thread, shows a snackbar or feedback sheet, and asks the presenter to
 * reload the list with the new status.
 */
package com.aliyun.tongyi.mainchat.handler

import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.MsgFeedbackStatus
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.mainchat.IMessageListPresenter
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.NetworkConst as DomainConst
import com.aliyun.tongyi.network.callPostApi
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.widget.webview.BottomWebDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ApproveHandler : IEndPointEventHandler<IMessageListPresenter> {

    companion object {
        private const val TAG = "ApproveHandler"
        /**
         * These strings are sent as the "rating" field and also pick the UI branch after a
         * successful request.
         */
        private const val ACTION_UP = "thumbsUp"
        private const val ACTION_DOWN = "thumbsDown"
        private const val ACTION_CANCEL = "thumbsCancel"
    }

    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.APPROVE, EventType.DISAPPROVE)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        // The position must be within cardList, or indexing throws. A missing session or message
        // id makes the handler return false before any tracking or network call, while a missing
        // content type or source becomes an empty string.
        val cardData = cardList[position]
        val payloadParams = cardData.payloadParams
        val sessionId = payloadParams[PayloadParamType.SESSION_ID.type] as String? ?: return false
        val msgId = payloadParams[PayloadParamType.MESSAGE_ID.type] as String? ?: return false
        val contentType = payloadParams[PayloadParamType.MSG_CONTENT_TYPE.type] as String? ?: ""
        val contentFrom = payloadParams[PayloadParamType.MSG_CONTENT_FROM.type] as String? ?: ""
        // A null status means no stored feedback. Null never equals LIKE or DISLIKE, so it always
        // leads to a fresh rating.
        val status = payloadParams[PayloadParamType.MSG_FEEDBACK_STATUS.type] as String?
        val isBot = cardList[position].senderType == SenderType.BOT.type

        val extra = mutableMapOf<String, String>()

        // c1 carries the message id and c2 separates bot answers from user questions. Tracking is
        // sent before the request, so it is logged even if the feedback call later fails.
        if (event.action == EventType.APPROVE) {
            extra["c1"] = msgId
            if (isBot) {
                extra["c2"] = "answer_long_press_layer"
            } else {
                extra["c2"] = "question_long_press_layer"
            }
            addon.handleEvent(
                Event(EventType.UT_CLICK, SpmEvent("chat", spmD = "likebtn", args = extra)),
                cardList,
                position
            )
        } else if (event.action == EventType.DISAPPROVE) {
            extra["c1"] = msgId
            if (isBot) {
                extra["c2"] = "answer_long_press_layer"
            } else {
                extra["c2"] = "question_long_press_layer"
            }
            addon.handleEvent(
                Event(EventType.UT_CLICK, SpmEvent("chat", spmD = "dontlikebtn", args = extra)),
                cardList,
                position
            )
        }


        // Repeating the current reaction toggles it off. For example, APPROVE on a card whose
        // status is LIKE yields thumbsCancel, while APPROVE on a DISLIKE card yields thumbsUp,
        // which replaces the dislike.
        val action = if (event.action == EventType.APPROVE) {
            if (status != MsgFeedbackStatus.LIKE.status) ACTION_UP
            else ACTION_CANCEL
        } else if (event.action == EventType.DISAPPROVE) {
            if (status != MsgFeedbackStatus.DISLIKE.status) ACTION_DOWN
            else ACTION_CANCEL
        } else {
            // Any other action returns false here, and no tracking event has been sent for it.
            return false
        }
        // The method returns true without waiting for the request. A failed Result produces no
        // snackbar and no reload.
        GlobalScope.launch {
            val res = doFeedback(action, sessionId, msgId, contentType, contentFrom)
            // The snackbar, list reload and dialog touch UI, so they run on the main dispatcher.
            if (res.isSuccess) withContext(Dispatchers.Main) {
                val primaryContext = addon.obtainContext()
                when (action) {
                    ACTION_UP -> {
                        KAliyunUI.showSnackBar(primaryContext, "感谢支持", KAliyunUI.ToastType.SUCCESS)
                        addon.reloadListByFeedback(MsgFeedbackStatus.LIKE, msgId)
                    }

                    ACTION_CANCEL -> {
                        KAliyunUI.showSnackBar(primaryContext, "取消成功", KAliyunUI.ToastType.SUCCESS)
                        addon.reloadListByFeedback(MsgFeedbackStatus.NONE, msgId)
                    }

                    // The list is updated first. The web feedback sheet opens only when the
                    // presenter's context is a FragmentActivity, and agentId is passed as null.
                    ACTION_DOWN -> {
                        addon.reloadListByFeedback(MsgFeedbackStatus.DISLIKE, msgId)
                        (primaryContext as? FragmentActivity)?.let {
                            showFeedback(it, contentFrom, contentType, msgId, sessionId, null)
                        }
                    }
                }
            }
        }

        return true
    }

    private suspend fun doFeedback(
        status: String,
        sessionId: String,
        msgId: String,
        contentType: String,
        contentFrom: String
    ): Result<JSONObject> {
        return ApiCaller.getInstance()
            .callPostApi(
                "${DomainConst.BASE_MOBILE_URL_V2}/qianwen/message_feedback",
                mapOf(
                    "sessionId" to sessionId,
                    "msgId" to msgId,
                    "bizType" to getBizTypeForMsg(contentType, contentFrom),
                    "rating" to status
                ),
                clazz = JSONObject::class.java
            )
    }

    /**
     * Matches on the key "contentFrom-contentType". For example, "vision-text" gives
     * image_chat_feedback. The pdf branch interpolates the same contentType, so any pdf source
     * matches it. Unlisted pairs fall back to text_chat_feedback. The defaults apply only when
     * arguments are omitted, and doFeedback always passes both.
     */
    private fun getBizTypeForMsg(contentType: String = "text", contentFrom: String = "text"): String {
        return when ("$contentFrom-$contentType") {
            "vision-text" -> "image_chat_feedback"
            "text-text2image", "text2image-text2image", "text2image-text" -> "text_2_image_chat_feedback"
            "pdf-$contentType" -> "pdf_chat_feedback"
            "vision-vision" -> "image_chat_feedback"
            "zhiwen_doc-plugin" -> "zhiwen_doc_chat_feedback"
            "zhiwen_doc-text" -> "zhiwen_doc_chat_feedback"
            else -> "text_chat_feedback"
        }
    }

    private fun showFeedback(
        activity: FragmentActivity,
        contentFrom: String,
        contentType: String,
        msgId: String,
        sessionId: String,
        agentId: String?
    ) {
        // The map keeps agentId even when it is null, and this map is serialized to JSON as a
        // single value.
        val params = mapOf(
            "contentType" to contentType,
            "contentFrom" to contentFrom,
            "sessionId" to sessionId,
            "msgId" to msgId,
            "agentId" to agentId
        )
        val jsonStr = JSON.toJSONString(params)
        // The JSON string is appended to the query as "param" exactly as serialized. The dialog
        // launcher receives 0.8f alongside the URL.
        val url = DomainConst.BASE_H5_URL + "/app/tongyi-fe/tongyi-hybrid-next/feedback?&param=$jsonStr"
        BottomWebDialogFragment.launch(activity, url, 0.8f)
    }

}
