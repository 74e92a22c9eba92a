/*
 * Sends analytics for a nano card through the chat host's reporters, always tagging events with
 * the current message's request id, the card's template name and its source sequence. Card display
 * goes through ChatTrackHelper and fires at most once per tracker instance. Clicks and exposures
 * go through the result card reporter. Optional extra JSON fields are copied in as strings.
 */
package com.alrivik.chat_native.contentview.nano

import com.alibaba.fastjson.JSONObject
import com.alrivik.chat_native.contentview.markdown.QuarkCustomBlockHandler
import com.alrivik.chat_native.contentview.utils.ChatTrackHelper

/**
 * Nano 卡片打点处理器实现
 * 封装所有打点逻辑
 */
class ChatNanoCardTracker : INanoCardTracker {


    /**
     * Set on the first reportCardShow call and never cleared here, so one tracker instance reports
     * display only once.
     */
    private var cardShown = false


    /**
     * 上报卡片展示埋点事件
     * 仅在首次调用时上报
     */
    override fun reportCardShow(handler: QuarkCustomBlockHandler, model: NanoCardViewModel) {
        // 防止资源展示两次的问题
        if (cardShown) {
            return
        }
        // Set before reporting, so a repeat call returns early even while the first report is
        // still running.
        cardShown = true

        // The template name fills two arguments and falls back to an empty string when the card
        // data or content is null; the last argument is always empty.
        ChatTrackHelper.trackCardShow(
            handler,
            handler.chatHost().messageData().qcChatQA.requestId,
            model.nanoCardData()?.content?.templateName ?: "",
            model.sourceSeq(),
            model.nanoCardData()?.content?.templateName ?: "",
            ""
        )
    }

    /**
     * 上报 SPM 点击埋点事件
     */
    override fun reportSpmClick(handler: QuarkCustomBlockHandler, model: NanoCardViewModel, extra: JSONObject?) {
        // Nothing is reported when the template name is null or empty, or when the source sequence
        // is empty.
        if (model.nanoCardData()?.content?.templateName.isNullOrEmpty() || model.sourceSeq().isEmpty()) {
            return
        }
        handler.chatHost().cardReportContext().resultCardReporter().reportClick(
            handler.chatHost().messageData().qcChatQA.requestId,
            mutableMapOf<String, String?>().apply {
                put("card_type", model.nanoCardData()?.content?.templateName)
                put("source_seq", model.sourceSeq())
                put("engine_type", "nano")
                // Extra entries are added after the fixed keys, so an extra key named card_type,
                // source_seq or engine_type replaces the fixed value; null values stay null.
                extra?.innerMap?.forEach {
                    put(it.key, it.value?.toString())
                }
            }
        )
    }

    /**
     * 上报卡片点击事件
     */
    override fun reportBizCardSpmEvent(
        handler: QuarkCustomBlockHandler,
        model: NanoCardViewModel,
        type: String,
        extra: JSONObject?
    ) {

        // Unlike reportSpmClick, this has no guard: a missing template name is sent as an empty
        // string, and the request id goes both as the first argument and as req_id in the map.
        handler.chatHost().cardReportContext().resultCardReporter().reportClick(
            handler.chatHost().messageData().qcChatQA.requestId,
            mutableMapOf<String, String?>().apply {
                put("card_type", model.nanoCardData()?.content?.templateName ?: "")
                put("req_id", handler.chatHost().messageData().qcChatQA.requestId)
                put("source_seq", model.sourceSeq())
                put("clk_type", "card")
                extra?.innerMap?.forEach {
                    put(it.key, it.value?.toString())
                }
            }
        )
    }


    /**
     * 上报 SPM 曝光埋点事件
     */
    override fun reportSpmExposure(handler: QuarkCustomBlockHandler, model: NanoCardViewModel, extra: JSONObject?) {
        // The template name serves as the exposure's action identifier, and exposure is skipped
        // when it or the source sequence is empty.
        val actionSpm = model.nanoCardData()?.content?.templateName
        if (actionSpm.isNullOrEmpty() || model.sourceSeq().isEmpty()) {
            return
        }
        handler.chatHost().cardReportContext().resultCardReporter().reportExposure(
            handler.chatHost().messageData().qcChatQA.requestId,
            actionSpm,
            model.sourceSeq(),
            extra?.let {
                // The map exists only when extra is non-null, so engine_type is sent only with
                // extras; because it is put last, it overrides any engine_type in extra.
                mutableMapOf<String, String?>().apply {
                    it.innerMap.forEach { entry -> put(entry.key, entry.value?.toString()) }
                    put("engine_type", "nano")
                }
            }
        )

    }

}
