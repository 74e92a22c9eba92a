/*
 * Opens a document page for a file card. It reads fileId and docId from the event's JSON payload
 * and the message and session ids from the card's payload params. A non-empty fileId takes
 * priority and builds the doc-detail URL, while a non-empty docId builds the reading URL instead.
 * The handler returns false when either card id is missing or neither document id is present.
 */
package com.aliyun.tongyi.messagelist.handler

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.messagelist.IMessageListPresenter
import com.aliyun.tongyi.router.RouterH5Utils

class NativeRouteFileHandler : IEndPointEventHandler<IMessageListPresenter> {
    override fun canHandleEvents(): List<EventType> {
        return listOf(
            EventType.NATIVE_ROUTER_FILE
        )
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        // get returns an untyped value, so toString normalizes it. A numeric id of 123 becomes
        // "123", and a null payload or an absent key leaves the id null.
        val docIdJson = (event.obj as JSONObject?)?.get("docId")
        var docId = docIdJson?.toString();
        val fileIdjson = (event.obj as JSONObject?)?.get("fileId");
        var fileId = fileIdjson?.toString();

        val data = cardList.get(position)
        val msgId = data.payloadParams[PayloadParamType.MESSAGE_ID.type] as String?
        val sessionId = data.payloadParams[PayloadParamType.SESSION_ID.type] as String?

        if (sessionId.isNullOrEmpty() || msgId.isNullOrEmpty()) {
            return false
        }
        // A file id opens the new detail page; otherwise fall back to the legacy doc id page
        if (!fileId.isNullOrEmpty()) {
            var url = RouterH5Utils.buildDocDetailUrl(sessionId, fileId, "original")
            addon.routerNavigator(url)
            return true
        } else if (!docId.isNullOrEmpty()) {
            // The argument order is docId, sessionId, msgId, which differs from the fileId builder
            // above.
            val url = RouterH5Utils.buildReadingUrl(docId, sessionId, msgId)
            addon.routerNavigator(url)
            return true
        }
        // Reached only when both document ids are null or empty.
        return false
    }

}
