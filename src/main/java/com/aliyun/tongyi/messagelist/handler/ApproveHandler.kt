/*
 * Handles thumbs-up and thumbs-down events on message list cards. It reads the session and message
 * ids from the tapped card's payload and logs a click tracking event through the presenter. It
 * then chooses a rating action (up, down or cancel) by comparing the pressed button with the
 * feedback already stored, and posts that rating on a background coroutine. On success it switches
 * to the main thread, where it may show a snackbar, asks the presenter to reload the list with the
 * new status and, after a thumbs-down, opens a bottom web dialog for detailed feedback. When the
 * event carries a multi-result tab id, the per-tab feedback map from the event object decides the
 * action instead of the card's status.
 */
package com.aliyun.tongyi.messagelist.handler

import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.entity.safeCastToStringMap
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.MsgFeedbackStatus
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.messagelist.IMessageListPresenter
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
         * These strings are sent to the server as the "rating" value, and the success branch also
         * uses them to choose which UI update to run.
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
        // position must be a valid index into cardList, otherwise this lookup throws before
        // anything else runs.
        val data = cardList[position]
        val payloadParams = data.payloadParams
        // A missing session or message id ends handling with false before any tracking or network
        // call happens.
        val sessionId =
            payloadParams[PayloadParamType.SESSION_ID.type] as String? ?: return false
        val msgId = payloadParams[PayloadParamType.MESSAGE_ID.type] as String? ?: return false
        // Content type and source default to empty strings, which getBizTypeForMsg joins to "-"
        // and maps to "text_chat_feedback".
        val contentType =
            payloadParams[PayloadParamType.MSG_CONTENT_TYPE.type] as String? ?: ""
        val contentFrom =
            payloadParams[PayloadParamType.MSG_CONTENT_FROM.type] as String? ?: ""
        // Compared below with the LIKE and DISLIKE statuses to decide whether a press adds a
        // rating or removes the one already there.
        val feedbackStatus =
            data.payloadParams[PayloadParamType.MSG_FEEDBACK_STATUS.type] as String?
        val tabId =
            (event.obj as? Map<*, *>)?.get("aiWriteMultiResultTabId") as? String ?: ""
        val feedbacks =
            (event.obj as? Map<*, *>)?.let { it["aiWriteMultiResultFeedbacks"] }?.safeCastToStringMap()
        val isBot = cardList[position].senderType == SenderType.BOT.type

        //埋点
        val paramMap = LinkedHashMap<String, String>()

        // Tracking sends c1 as the message id and c2 as the long-press layer for a bot answer or a
        // user question, before the request is made, so the click is logged even if the request
        // later fails.
        if (event.action == EventType.APPROVE) {
            paramMap["c1"] = msgId
            if (isBot) {
                paramMap["c2"] = "answer_long_press_layer"
            } else {
                paramMap["c2"] = "question_long_press_layer"
            }
            addon.handleEvent(
                Event(
                    EventType.UT_CLICK, SpmEvent(
                        spmC = "chat",
                        spmEvent = "likebtn",
                        args = paramMap
                    )
                ), cardList, position
            )
        } else if (event.action == EventType.DISAPPROVE) {
            paramMap["c1"] = msgId
            if (isBot) {
                paramMap["c2"] = "answer_long_press_layer"
            } else {
                paramMap["c2"] = "question_long_press_layer"
            }
            addon.handleEvent(
                Event(
                    EventType.UT_CLICK, SpmEvent(
                        spmC = "chat",
                        spmEvent = "dontlikebtn",
                        args = paramMap
                    )
                ), cardList, position
            )
        }

        val feedbackAction: String
        var _contentType = contentType
        // The tab path forces content type "text", so the biz type becomes the "<from>-text" key;
        // for example contentFrom "text2image" gives "text_2_image_chat_feedback".
        if (tabId.isNotEmpty()) {
            _contentType = "text"
            feedbackAction = getFeedbackAction(event.action, tabId, feedbacks)
        } else {
            // Example: APPROVE on a card whose status is already LIKE gives thumbsCancel, so a
            // second tap removes the like.
            feedbackAction = if (event.action == EventType.APPROVE) {
                if (feedbackStatus != MsgFeedbackStatus.LIKE.status) {
                    ACTION_UP
                } else {
                    ACTION_CANCEL
                }
            } else if (event.action == EventType.DISAPPROVE) {
                if (feedbackStatus != MsgFeedbackStatus.DISLIKE.status) {
                    ACTION_DOWN
                } else {
                    ACTION_CANCEL
                }
            } else {
                // Only reached for an event type that is neither APPROVE nor DISAPPROVE, and it
                // returns before any request is launched.
                return false
            }
        }

        // GlobalScope runs the request independently of any screen lifecycle, and the UI work is
        // moved to the main dispatcher afterwards.
        GlobalScope.launch {
            val it = doFeedback(feedbackAction, sessionId, msgId, _contentType, contentFrom, tabId)
            // A failed result skips this block, so no snackbar is shown and the list is not
            // reloaded.
            if (it.isSuccess) withContext(Dispatchers.Main) {
                val context = addon.obtainContext()
                when (feedbackAction) {
                    ACTION_UP -> {
                        KAliyunUI.showSnackBar(
                            context = context,
                            content = "感谢支持",
                            toastType = KAliyunUI.ToastType.SUCCESS
                        )
                        addon.reloadListByFeedback(MsgFeedbackStatus.LIKE, msgId, tabId)
                    }

                    // A thumbs-down shows no snackbar and opens the feedback page only when the
                    // presenter's context is a FragmentActivity.
                    ACTION_DOWN -> {
                        addon.reloadListByFeedback(MsgFeedbackStatus.DISLIKE, msgId, tabId)
                        (context as? FragmentActivity)?.let {
                            // 打开反馈页面
                            showFeedback(
                                it,
                                contentFrom,
                                _contentType,
                                msgId,
                                sessionId,
                                null
                            )
                        }
                    }

                    ACTION_CANCEL -> {
                        KAliyunUI.showSnackBar(
                            context = context,
                            content = "取消成功",
                            toastType = KAliyunUI.ToastType.SUCCESS
                        )
                        addon.reloadListByFeedback(MsgFeedbackStatus.NONE, msgId, tabId)
                    }
                }
            }
        }
        // Returns true as soon as the request is launched, without waiting for its result.
        return true
    }

    /**
     * Looks up the current rating for tabId in feedbacks; for example with DISAPPROVE and
     * feedbacks mapping "t1" to the DISLIKE status, tab "t1" gives thumbsCancel and an absent tab
     * "t2" gives thumbsDown. A blank tab id or any other event type gives thumbsCancel.
     */
    fun getFeedbackAction(
        eventType: EventType,
        tabId: String?,
        feedbacks: Map<*, *>?
    ): String {
        if (tabId.isNullOrBlank()) {
            return ACTION_CANCEL
        }
        val feedback = feedbacks?.get(tabId)
        return when (eventType) {
            EventType.APPROVE -> {
                when (feedback) {
                    MsgFeedbackStatus.LIKE.status -> ACTION_CANCEL
                    else -> ACTION_UP
                }
            }

            EventType.DISAPPROVE -> {
                when (feedback) {
                    MsgFeedbackStatus.DISLIKE.status -> ACTION_CANCEL
                    else -> ACTION_DOWN
                }
            }

            else -> ACTION_CANCEL
        }
    }

    /**
     * handleEvent passes an empty string on the non-tab path, so "tabId" is sent as "" there; the
     * null default applies only when the argument is left out.
     */
    private suspend fun doFeedback(
        status: String,
        sessionId: String,
        msgId: String,
        contentType: String,
        contentFrom: String,
        tabId: String? = null,
    ): Result<JSONObject> {
        val callParam: Map<String, String?> =
            mapOf(
                "sessionId" to sessionId,
                "msgId" to msgId,
                "bizType" to getBizTypeForMsg(contentType, contentFrom),
                "rating" to status,
                "tabId" to tabId,
            )

        // The response is returned as a Result, and handleEvent checks its isSuccess flag.
        val result = ApiCaller.getInstance().callPostApi<JSONObject>(
            DomainConst.BASE_MOBILE_URL_V2 + "/qianwen/message_feedback",
            callParam,
            clazz = JSONObject::class.java
        )
        return result
    }

    /**
     * Both defaults go unused by the only caller, doFeedback, which always passes both arguments.
     */
    private fun getBizTypeForMsg(
        contentType: String = "text",
        contentFrom: String = "text"
    ): String {
        // The key is "from-type" (just "pdf" for a pdf source), for example contentFrom "vision"
        // and contentType "text" give "vision-text", which maps to "image_chat_feedback". Two
        // empty strings give "-" and fall through to "text_chat_feedback".
        val from = if (contentFrom == "pdf") contentFrom else "$contentFrom-$contentType"
        return when (from) {
            "text2image-text", "text2image-text2image", "text-text2image" -> "text_2_image_chat_feedback"
            "zhiwen_doc-text", "zhiwen_doc-plugin" -> "zhiwen_doc_chat_feedback"
            "vision-vision", "vision-text" -> "image_chat_feedback"
            "pdf" -> "pdf_chat_feedback"
            else -> "text_chat_feedback"
        }
    }

    private fun showFeedback(
        activity: FragmentActivity,
        contentFrom: String,
        contentType: String,
        msgId: String,
        sessionId: String,
        agentId: String?,
    ) {

        // At the only call site agentId is null.
        val map: Map<String, String?> = mapOf(
            "contentType" to contentType,
            "contentFrom" to contentFrom,
            "sessionId" to sessionId,
            "msgId" to msgId,
            "agentId" to agentId,
        )
        val params = JSON.toJSONString(map)

        // The serialized map is appended as the value of the "param" query parameter.
        val url = "${DomainConst.BASE_H5_URL}/app/tongyi-fe/tongyi-hybrid-next/feedback?&param=${params}"
        BottomWebDialogFragment.launch(activity, url, 0.8f);
    }
}
