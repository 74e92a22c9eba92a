/*
 * Translate card holder whose three overrides do no work of their own. createContentView adds
 * nothing to rootView, onBind ignores the model, and onThemeChanged only calls super.
 */
package com.alrivik.chat_native.contentview.markdown.card

import android.widget.FrameLayout
import com.alrivik.chat_native.contentview.markdown.QuarkCustomBlockHandler
import io.noties.markwon.recycler.opt.MarkwonAdapter

class P1MDTranslateCardHolder(
    rootView: FrameLayout,
    quarkCustomBlockHandler: QuarkCustomBlockHandler
) : ChatCardEntryHolder<EmptyMarkdownCardViewModel>(rootView, quarkCustomBlockHandler) {

    companion object {
        private const val TAG: String = "P1MDTranslateCardHolder"
    }

    /**
     * Unlike the sibling holders, this one does not call Should.fail here, so it runs without that
     * call and leaves rootView as it was passed in.
     */
    override fun createContentView(rootView: FrameLayout) {
    }

    override fun onBind(viewModel: EmptyMarkdownCardViewModel) {
    }

    override fun onThemeChanged(theme: MarkwonAdapter.Holder.Theme) {
        super.onThemeChanged(theme)
    }
}
