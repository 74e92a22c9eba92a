/*
 * Copies text the user selected in a message card to the system clipboard and confirms it with a
 * success snackbar. The handler first checks that the event payload is a map whose "view" entry is
 * a View, and it copies only when that view is a SelectableTextView. When the payload also carries
 * a non-empty aiWriteMultiResultTabId, the copy is reported to UT tracking with the card's message
 * id and a scene chosen from the sender type. Each method first asks InstrumentAPI whether the
 * surgeon bridge takes the call and, if so, returns the bridge's result instead.
 */
package com.aliyun.tongyi.messagelist.handler

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.messagelist.IMessageListPresenter
import com.aliyun.tongyi.infra.view.selectable.SelectableTextView
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.ut.tracker.UTTrackerHelper

/**
 * 文本选择事件处理<br>
 * 文本选择复制
 *
 */
class SelectTextHandler : IEndPointEventHandler<IMessageListPresenter> {
    /**
     * Returns the one event type this handler is registered for, unless the bridge supplies the
     * list.
     */
    override fun canHandleEvents(): List<EventType> {
        if (InstrumentAPI.support(surgeonFlag, "1175883387")) {
            return surgeonFlag!!.`surgeon$dispatch`("1175883387", arrayOf<Any?>(this)) as List<EventType>
        } else {
            return listOf(EventType.SELECT_TEXT)
        }
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "1534450312")) {
            return surgeonFlag!!.`surgeon$dispatch`("1534450312", arrayOf<Any?>(this, cardList, position, event, viewModel, addon)) as Boolean
        } else {
            val eventObj = event.obj

            // A payload that is not a map returns false, so the dispatcher sees the event as
            // unhandled.
            if (eventObj !is Map<*, *>) {
                return false
            }

            val view = eventObj["view"]

            // A missing or non-View "view" entry is also left unhandled.
            if (view !is View) {
                return false
            }

            // A missing or non-string tab id falls back to "", which turns off the tracking branch
            // below.
            val obj = event.obj as? Map<*, *>
            val aiWriteMultiResultTabId = obj?.get("aiWriteMultiResultTabId") as? String
                ?: ""
            // position must be a valid index into cardList or this throws; messageId may be null.
            val card = cardList[position]
            val messageId = card.payloadParams[PayloadParamType.MESSAGE_ID.type] as String?
            //复制事件
            if (view is SelectableTextView) {
                val text = view.selectedText

                // The snackbar is shown before the clipboard write, and both use the presenter's
                // context.
                KAliyunUI.showSnackBar(addon.obtainContext(), "复制成功", KAliyunUI.ToastType.SUCCESS)
                val clipboard = addon.obtainContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The selected text serves as both the clip label and its content.
                val clip = ClipData.newPlainText(text, text)
                clipboard.setPrimaryClip(clip) // 设置剪贴板内容
                // Only copies made from a result tab are tracked; a plain copy stops after the
                // clipboard write.
                if (aiWriteMultiResultTabId.isNotEmpty()) {
                    //埋点上报
                    val spmParams = mutableMapOf<String, String>()
                    // A null messageId becomes the literal string "null" through toString.
                    spmParams["c1"] = messageId.toString()
                    spmParams["c2"] = ""
                    // For example, a BOT card gives "answer_long_press_layer", a USER card gives
                    // "query_long_press_layer" and an APPEND card gives "chat". Any other sender
                    // type leaves c3 out of the parameters.
                    val scene = when (card.senderType) {
                        SenderType.BOT.type -> {
                            "answer_long_press_layer"
                        }
                        SenderType.USER.type -> {
                            "query_long_press_layer"
                        }
                        SenderType.APPEND.type -> {
                            "chat"
                        }
                        else -> {
                            null
                        }
                    }
                    if (scene != null) {
                        spmParams["c3"] = scene
                    }
                    spmParams["c4"] = aiWriteMultiResultTabId
                    UTTrackerHelper.viewClickReporterSpm(
                        "5176.main_agent.chat.0",
                        "main_agent", "main_agent_selecttext_copy", spmParams
                    )
                }
            }
            // Returns true for any map payload with a View, even when the view is not selectable
            // and nothing is copied.
            return true
        }
    }

    companion object {
        private val TAG = SelectTextHandler::class.java.simpleName
        private var surgeonFlag: ISurgeon? = null
    }
}
