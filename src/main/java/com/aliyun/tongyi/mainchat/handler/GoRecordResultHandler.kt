/*
 * Opens the voice-record result page when a GO_RECORD_RESULT event carries a RecordCardData.
 * handleEvent builds an H5 URL from the base H5 domain, the card's transId, agentId, templateId
 * and recordId, and fixed display flags. It then passes that URL to the presenter's router.
 */
package com.aliyun.tongyi.mainchat.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.hybridfeed.vh.RecordCardData
import com.aliyun.tongyi.mainchat.IMessageListPresenter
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
        val obj = event.obj
        // Null or any other event object ends the call with true and no navigation.
        val data = obj as? RecordCardData ?: return true
        // Each id is inserted as its plain string form without URL encoding, so a null field
        // appears as the text null.
        val url = """
                ${DomainConst.BASE_H5_URL}/app/tongyi-fe/tongyi-hybrid-next/voice-result?
                id=${data.transId}
                &agentId=${data.agentId}
                &templateId=${data.templateId}
                &recordId=${data.recordId}
                &hideNavBar=true
                &androidStatusBarStyle=light
                &inFullScreen=1
            """.trimIndent()

        addon.routerNavigator(url)
        return true
    }
}
