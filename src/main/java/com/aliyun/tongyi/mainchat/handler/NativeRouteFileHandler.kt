/*
 * Opens a document page for a file event, but only when the card's payload has both a session id
 * and a message id. A fileId from the event's JSON goes to the document detail URL with
 * "original". Without a fileId, a docId goes to the reading URL. It returns true only when it
 * navigated.
 */
package com.aliyun.tongyi.mainchat.handler

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.mainchat.IMessageListPresenter
import com.aliyun.tongyi.router.RouterH5Utils

/**
 * 原生路由到文件详情
 */
class NativeRouteFileHandler : IEndPointEventHandler<IMessageListPresenter> {

    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.NATIVE_ROUTER_FILE)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        // Unlike a safe cast, this throws if obj is non-null but not a JSONObject. A null obj
        // leaves docId and fileId null.
        val obj = event.obj as JSONObject?
        val docId = obj?.getString("docId")
        val fileId = obj?.getString("fileId")

        val baseCardData = cardList[position]
        val messageId = baseCardData.payloadParams[PayloadParamType.MESSAGE_ID.type] as String?
        val sessionId = baseCardData.payloadParams[PayloadParamType.SESSION_ID.type] as String?
        if (!sessionId.isNullOrEmpty() && !messageId.isNullOrEmpty()) {
            // fileId is checked first, so when the event has both fileId and docId, docId is
            // ignored and messageId is not passed on.
            if (!fileId.isNullOrEmpty()) {
                // 新文档项目跳转
                addon.routerNavigator(
                    RouterH5Utils.buildDocDetailUrl(
                        sessionId,
                        fileId,
                        "original"
                    )
                )
                return true
            }
            if (!docId.isNullOrEmpty()) {
                // 旧文档
                addon.routerNavigator(
                    RouterH5Utils.buildReadingUrl(
                        docId,
                        sessionId,
                        messageId
                    )
                )
                return true
            }
        }
        // Reached when either id is missing, or when neither fileId nor docId is present.
        return false
    }
}
