/*
 * Card holder for the Baike card with no content of its own. createContentView calls Should.fail
 * instead of building a view, and binding only flags the view model as bound.
 */
package com.alrivik.chat_native.contentview.markdown.card

import android.widget.FrameLayout
import com.alrivik.chat_native.contentview.markdown.QuarkCustomBlockHandler
import com.ucweb.common.util.Should
import io.noties.markwon.recycler.opt.MarkwonAdapter

class P1MDBaikeCardHolder(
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
     * This holder's onBind calls setBound(true); the other holders here leave the view model
     * untouched.
     */
    override fun onBind(viewModel: EmptyMarkdownCardViewModel) {
        viewModel.setBound(true)
    }

    /**
     * Adds nothing to theme handling and only passes the theme to the parent.
     */
    override fun onThemeChanged(theme: MarkwonAdapter.Holder.Theme) {
        super.onThemeChanged(theme)
    }
}
