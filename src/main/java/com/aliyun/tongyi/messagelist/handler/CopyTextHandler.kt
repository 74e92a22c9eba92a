/*
 * Copies a whole message's text, or a single article, to the clipboard on a COPY_TEXT or
 * COPY_ARTICLE event and reports the copy for tracking. It reads the card at position and fills a
 * tracking map keyed c1 to c5 with the message id, the sender context, the copied text and the
 * article id. The event action decides both where the text comes from and how tracking is sent:
 * COPY_ARTICLE reports straight to UTTrackerHelper, while COPY_TEXT sends a UT_CLICK event back
 * through the presenter. Both paths then copy quietly, show a success snackbar and return true.
 */
package com.aliyun.tongyi.messagelist.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.hybridfeed.util.CopyCardDataUtil
import com.aliyun.tongyi.kit.utils.Clipboard
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.messagelist.IMessageListPresenter
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.ut.tracker.UTTrackerHelper
import java.util.LinkedHashMap

class CopyTextHandler : IEndPointEventHandler<IMessageListPresenter> {
    companion object {
        private val TAG = CopyTextHandler::class.java.simpleName
    }

    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.COPY_TEXT, EventType.COPY_ARTICLE)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        val activity = addon.obtainContext()
        // position is not range-checked here, so the caller must pass a valid index or the lookup
        // throws.
        val curCard: BaseCardData = cardList[position]
        val messageId = curCard.payloadParams[PayloadParamType.MESSAGE_ID.type] as String?
        val map = LinkedHashMap<String, String>()
        // Calling toString on a null id yields the text "null", not an empty value.
        map["c1"] = messageId.toString()
        map["c2"] = ""

        // c3 records where the long press came from, based on sender type; any other sender type
        // leaves c3 unset.
        if (curCard.senderType == SenderType.BOT.type) {
            map["c3"] = "answer_long_press_layer"
        } else if (curCard.senderType == SenderType.USER.type) {
            map["c3"] = "query_long_press_layer"
        } else if (curCard.senderType == SenderType.APPEND.type) {
            map["c3"] = "chat"
        }

        // 获取直接回答的长按复制问答
        val copyString: String
        if (event.action == EventType.COPY_ARTICLE) {
            // articleId falls back to "" when obj is not a Map, or when the tab id is missing or
            // is not a String.
            val articleId =
                if (event.obj is Map<*, *>) (event.obj as Map<*, *>)["aiWriteMultiResultTabId"] as? String
                    ?: "" else ""
            copyString = CopyCardDataUtil.findCopyAllArticleFromPlugin(curCard, cardList, articleId)

            map["c4"] = copyString
            map["c5"] = articleId
            UTTrackerHelper.viewClickReporterSpm(
                "5176.main_agent.chat.0",
                "main_agent",
                "main_agent_copycontent",
                map
            )
        } else {
            // This path collects all card text for the current message from the list, and it
            // leaves c5 unset.
            copyString = CopyCardDataUtil.findCopyAllCardByMsgId(curCard, cardList)

            map["c4"] = copyString
            // Tracking is sent as a UT_CLICK event through the presenter's own event handling
            // instead of calling the tracker directly.
            addon.handleEvent(
                Event(
                    EventType.UT_CLICK, SpmEvent(
                        "chat",
                        null,
                        "copycontent",
                        map
                    )
                ), cardList, position
            )
        }

        // Copying happens after tracking, so the c4 that was reported holds the same text that
        // lands on the clipboard.
        Clipboard(activity).copyTextQuietly(
            "uMainChartText", copyString
        )
        KAliyunUI.showSnackBar(activity, "复制成功", KAliyunUI.ToastType.SUCCESS)
        TLogger.debug(TAG, "复制成功")
        return true
    }
}
