/*
 * Opens the voice record result page when a GO_RECORD_RESULT event arrives. It builds an H5 URL on
 * the network base URL from the RecordCardData carried in the event and hands it to the
 * presenter's routerNavigator.
 */
package com.aliyun.tongyi.messagelist.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.hybridfeed.vh.RecordCardData
import com.aliyun.tongyi.messagelist.IMessageListPresenter
import com.aliyun.tongyi.network.NetworkConst as DomainConst

class GoRecordResultHandler : IEndPointEventHandler<IMessageListPresenter> {
    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.GO_RECORD_RESULT)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        // When the event object is not a RecordCardData, nothing happens, yet true is still
        // returned, unlike the translation handlers, which return false here.
        val card = event.obj as? RecordCardData ?: return true
        // Fills id, agentId, templateId and recordId from the card, then adds fixed flags that
        // hide the nav bar, request a light Android status bar and open full screen; trimIndent
        // strips the shared leading indentation from the text.
        val url = """
                ${DomainConst.BASE_H5_URL}/app/tongyi-fe/tongyi-hybrid-next/voice-result?
                id=${card.transId}
                &agentId=${card.agentId}
                &templateId=${card.templateId}
                &recordId=${card.recordId}
                &hideNavBar=true
                &androidStatusBarStyle=light
                &inFullScreen=1
            """.trimIndent()
        addon.routerNavigator(url)
        return true
    }
}
