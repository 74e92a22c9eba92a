/*
 * Styles text as a link: on each draw, the theme adjusts the text paint.
 */
package io.noties.markwon.core.spans

import android.text.TextPaint
import android.text.style.CharacterStyle
import io.noties.markwon.core.MarkwonTheme

class LinkNormalSpan(val theme: MarkwonTheme) : CharacterStyle() {
    override fun updateDrawState(ds: TextPaint) {
        theme.applyLinkStyle(ds)
    }
}
