/*
 * Holder for multimodal think cards whose content creation and binding are both empty, so it adds
 * no views of its own and reads no model fields.
 */
package com.alrivik.chat_native.contentview.markdown.card

import android.widget.FrameLayout
import com.alrivik.chat_native.contentview.markdown.QuarkCustomBlockHandler

/**
 * 多模态思考
 */
class MDMultimodalChatThinkHolder(
    rootView: FrameLayout,
    quarkCustomBlockHandler: QuarkCustomBlockHandler
) :
    ChatCardEntryHolder<MDMultimodalChatThinkViewModel>(
        rootView,
        quarkCustomBlockHandler
    ) {

    companion object {
        const val TAG: String = "MultimodalChatThink"
    }

    override fun createContentView(layout: FrameLayout) {
    }

    /**
     * Binding ignores the model, so later changes to it alter nothing here.
     */
    override fun onBind(model: MDMultimodalChatThinkViewModel) {
    }
}
