/*
 * Adapter for the PDF edit page that passes its session context, page id and message manager
 * straight to BaseAdapter; its only override reports the page type as PDF_EDIT.
 */
package com.bririlin.dorvebex.feature.aicommand.session.adapter

import com.bririlin.dorvebex.feature.aicommand.session.PageType
import com.bririlin.dorvebex.feature.aicommand.session.message.MessageManager
import com.bririlin.dorvebex.feature.aicommand.session.model.AiCommandSessionContext

/**
 * pdf编辑页面的 ai指令适配器
 */
class PdfEditPageAdapter(
    sessionContext: AiCommandSessionContext,
    pageId: String,
    messageManager: MessageManager,
) : BaseAdapter(
    sessionContext = sessionContext,
    pageId = pageId,
    messageManager = messageManager
) {
    override fun getPageType(): PageType {
        return PageType.PDF_EDIT
    }
}
