/*
 * Card holder for EmptyMarkdownCardViewModel that builds no content of its own: creating the
 * content view only calls Should.fail(), binding reads nothing from the model, and theme changes
 * go straight to ChatCardEntryHolder.
 */
package com.alrivik.chat_native.contentview.markdown.card

import android.widget.FrameLayout
import com.alrivik.chat_native.contentview.markdown.QuarkCustomBlockHandler
import com.ucweb.common.util.Should
import io.noties.markwon.recycler.opt.MarkwonAdapter

class P1MDTravelHotelCardHolder(rootView: FrameLayout, quarkCustomBlockHandler: QuarkCustomBlockHandler): ChatCardEntryHolder<EmptyMarkdownCardViewModel>
    (rootView, quarkCustomBlockHandler){

    override fun createContentView(rootView: FrameLayout) {
        Should.fail()
    }
    /**
     * The view model carries nothing this holder displays, so the body is empty.
     */
    override fun onBind(viewModel: EmptyMarkdownCardViewModel) {
    }

    override fun onThemeChanged(theme: MarkwonAdapter.Holder.Theme) {
        super.onThemeChanged(theme)
    }

    companion object {
        private const val TAG: String = "P1MDSkuCardHolder"
    }

}
