/*
 * Opens the document-translation detail page for a tapped card and reports the click. The field id
 * and tab come from a Map payload, and the session id comes from the card's payload params. The
 * page URL is built from those three values.
 */
package com.aliyun.tongyi.mainchat.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.mainchat.IMessageListPresenter
import com.aliyun.tongyi.router.RouterH5Utils

/**
 * 原生跳转 文档翻译详情事件
 */
class NativeRouteTranslateHandler : IEndPointEventHandler<IMessageListPresenter> {
    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.NATIVE_ROUTE_TRANSLATE_DETAIL)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        // The card is read before the payload check, so an out-of-range position throws even for a
        // bad payload.
        val item = cardList[position]
        // A payload that is not a Map returns false before any navigation or click event.
        if (event.obj !is Map<*, *>) {
            return false
        }

        // Both "currentFieldId" and "tab" must be String values; a missing or non-String entry
        // returns false.
        val currentFieldId = (event.obj as Map<*, *>)["currentFieldId"] as? String ?: return false
        val tab = (event.obj as Map<*, *>)["tab"] as? String ?: return false
        val sessionId = item.payloadParams[PayloadParamType.SESSION_ID.type] as String?
        if (!sessionId.isNullOrEmpty()) {
            addon.routerNavigator(RouterH5Utils.buildDocDetailUrl(sessionId, currentFieldId, tab))
        }
        // Sends the click event back through the presenter for the same card and position,
        // whenever both map keys are present.
        addon.handleEvent(Event(EventType.UT_CLICK, SpmEvent("chat", spmD = "chat_transl_doc_card_clk")), cardList, position)
        return true
    }
}
