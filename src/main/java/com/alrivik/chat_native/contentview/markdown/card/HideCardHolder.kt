package com.alrivik.chat_native.contentview.markdown.card

import android.view.View
import android.widget.FrameLayout
import com.alrivik.chat_native.contentview.markdown.QuarkCustomBlockHandler

/** The holder of a card that this version does not show: its frame stays gone. */
class HideCardHolder(
    rootView: FrameLayout,
    quarkCustomBlockHandler: QuarkCustomBlockHandler
) : ChatCardEntryHolder<EmptyMarkdownCardViewModel>(rootView, quarkCustomBlockHandler) {

    override fun createContentView(rootView: FrameLayout) {
        rootView.visibility = View.GONE
    }

    override fun onBind(viewModel: EmptyMarkdownCardViewModel) {
        itemView.visibility = View.GONE
    }
}
