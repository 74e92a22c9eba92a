/*
 * Makes a run of text clickable: a tap passes the tapped view and the stored link string to the
 * link resolver, which decides what happens.
 */
package io.noties.markwon.core.spans

import android.text.style.ClickableSpan
import android.view.View
import io.noties.markwon.LinkResolver
import io.noties.markwon.core.MarkwonTheme

class LinkClickSpan(
    val theme: MarkwonTheme, val link: String,
    val linkResolver: LinkResolver
) : ClickableSpan() {
    override fun onClick(widget: View) {
        linkResolver.resolve(widget, link)
    }

    companion object {
        private const val TAG = "LinkClickSpan"
    }
}
