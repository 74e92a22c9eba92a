/*
 * An EventStrategy whose sendEvent ignores every argument, so a card given this strategy reports
 * nothing while sharing the same call site as other strategies.
 */
package com.alrivik.chat_native.aiwrite.common.event

import com.bririlin.qc.api.QcQAUIState
import com.alrivik.chat_native.contentview.markdown.card.BaseMarkdownCardViewModel
import com.alrivik.chat_native.contentview.markdown.card.model.DocCommonContentData

object NormalEventStrategy : EventStrategy {

    override fun sendEvent(
        reqId: String,
        sourceId: String?,
        data: DocCommonContentData?,
        qaState: QcQAUIState,
        model: BaseMarkdownCardViewModel?
    ) {
        // 普通策略不发送任何事件
    }
}
