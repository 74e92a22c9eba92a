/*
 * Holds one page's AI command session. A MessageManager owns the messages and recommendations, and
 * an adapter chosen by page type is built with the same context, page id and manager. Commands and
 * cancellation go straight to that adapter. Readers get snapshot copies of the lists.
 */
package com.bririlin.dorvebex.feature.aicommand.session.model

import com.bririlin.dorvebex.feature.aicommand.session.PageType
import com.bririlin.dorvebex.feature.aicommand.session.adapter.PageTypeAdapter
import com.bririlin.dorvebex.feature.aicommand.session.adapter.PdfEditPageAdapter
import com.bririlin.dorvebex.feature.aicommand.session.message.MessageManager
import unnamed.ImageEditPageAdapter

class AICommandPageSessionModel(
    val pageId: String,
    val pageType: PageType,
    messages: MutableList<AICommandMessageWrapper> = mutableListOf(),
    recommend: MutableList<String> = mutableListOf(),
    val sessionContext: AiCommandSessionContext
) {
    // 使用 MessageManager 管理全量消息
    val messageManager: MessageManager =
        MessageManager(pageId, pageType, messages, recommend, sessionContext)

    /**
     * This must stay below messageManager, because property initializers run in declaration order
     * and createAdapter passes messageManager into the adapter.
     */
    val pageAdapter: PageTypeAdapter = createAdapter(pageType)

    /**
     * toList returns a new list, so later changes in the manager don't show up in what callers
     * hold.
     */
    fun getMessages(): List<AICommandMessageWrapper> = messageManager.getMessages().toList()

    fun getRecommendations(): List<String> = messageManager.getRecommendations().toList()

    fun cancel() {
        pageAdapter.cancel()
    }

    fun sendPageCommand(
        prompt: String,
        commandName: String?,
        isPredefined: Boolean = true,
        commandDSL: String? = null
    ) {
        pageAdapter.handlePageCommand(prompt, commandName, isPredefined, commandDSL)
    }

    // 工厂方法
    private fun createAdapter(
        pageType: PageType
    ): PageTypeAdapter = when (pageType) {
        PageType.IMAGE_EDIT -> ImageEditPageAdapter(sessionContext, pageId, messageManager)
        PageType.PDF_EDIT -> PdfEditPageAdapter(sessionContext, pageId, messageManager)
    }


    companion object {
        /**
         * Builds a session whose message and recommendation lists start empty.
         */
        fun create(
            pageId: String,
            pageType: PageType,
            sessionContext: AiCommandSessionContext,
            params: Map<String, String>?
        ): AICommandPageSessionModel = AICommandPageSessionModel(
            pageId = pageId,
            pageType = pageType,
            sessionContext = sessionContext
        )
    }
}
