/*
 * SKU card holder with no body. Building content runs Should.fail and puts nothing into rootView.
 * Binding does nothing with the EmptyMarkdownCardViewModel, and the theme override only calls the
 * parent.
 */
package com.alrivik.chat_native.contentview.markdown.card

import android.widget.FrameLayout
import com.alrivik.chat_native.contentview.markdown.QuarkCustomBlockHandler
import com.ucweb.common.util.Should
import io.noties.markwon.recycler.opt.MarkwonAdapter

class P1MDSkuCardHolder(
    rootView: FrameLayout,
    quarkCustomBlockHandler: QuarkCustomBlockHandler
) : ChatCardEntryHolder<EmptyMarkdownCardViewModel>(rootView, quarkCustomBlockHandler) {

    companion object {
        private const val TAG: String = "P1MDSkuCardHolder"
    }

    override fun createContentView(rootView: FrameLayout) {
        Should.fail()
    }

    /**
     * Empty, so the bound flag on the view model is never set from here.
     */
    override fun onBind(viewModel: EmptyMarkdownCardViewModel) {
    }

    override fun onThemeChanged(theme: MarkwonAdapter.Holder.Theme) {
        super.onThemeChanged(theme)
    }
}
