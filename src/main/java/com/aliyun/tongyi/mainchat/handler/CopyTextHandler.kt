/*
 * Copies the text gathered for the long-pressed card's message to the clipboard and shows a
 * success snack bar. It then reports the copy to the presenter as a UT_CLICK tracking event. The
 * same copied text is sent as the c4 tracking value, so what is copied and what is logged match.
 */
package com.aliyun.tongyi.mainchat.handler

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
import com.aliyun.tongyi.mainchat.IMessageListPresenter
import com.aliyun.tongyi.widget.dialog.KAliyunUI

class CopyTextHandler: IEndPointEventHandler<IMessageListPresenter> {
    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.COPY_TEXT)
    }

    override fun handleEvent(cardList: List<BaseCardData>, position: Int, event: Event, viewModel: HybridFeedViewModel, addon: IMessageListPresenter): Boolean {
        val context = addon.obtainContext()
        // position must index into cardList; an out-of-range value throws here.
        val currentCardData = cardList[position]
        // The text is looked up from this card together with the whole card list.
        val copyText = CopyCardDataUtil.findCopyAllCardByMsgId(currentCardData, cardList)
        Clipboard(context).copyTextQuietly("uMainChartText", copyText)

        KAliyunUI.showSnackBar(context, "复制成功", KAliyunUI.ToastType.SUCCESS)

        TLogger.debug(TAG, "复制成功");
        val messageId = currentCardData.payloadParams[PayloadParamType.MESSAGE_ID.type] as String?
        val utParams = mutableMapOf<String, String>().apply {
            // A missing message id becomes the string "null" here, not an empty value.
            put("c1", messageId.toString())
            put("c2", "")
            // c3 is chosen by sender type: BOT, USER and APPEND each map to their own layer name.
            // Cards of any other sender type get no c3 entry.
            if (currentCardData.senderType == SenderType.BOT.type) put("c3", "answer_long_press_layer") else if (currentCardData.senderType == SenderType.USER.type) put("c3", "query_long_press_layer") else if (currentCardData.senderType == SenderType.APPEND.type) put("c3", "chat")
            put("c4", copyText)
        }
        addon.handleEvent(Event(EventType.UT_CLICK, SpmEvent(
            "chat", null, "copycontent", utParams
        )), cardList, position)

        return true
    }

    companion object {
        private val TAG: String = CopyTextHandler::class.java.simpleName
    }
}
