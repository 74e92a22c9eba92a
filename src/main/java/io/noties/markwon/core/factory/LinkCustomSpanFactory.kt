/*
 * Builds the span for a link: an optional handler gets the theme and the destination and may
 * return a replacement span. Without one, a LinkNormalSpan is returned.
 */
package io.noties.markwon.core.factory

import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.RenderProps
import io.noties.markwon.SpanFactory
import io.noties.markwon.core.CoreProps
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.core.spans.LinkNormalSpan

class LinkCustomSpanFactory(
    val customSpanHandler: ((MarkwonTheme, String) -> Any?)? = null
) : SpanFactory {
    override fun getSpans(
        configuration: MarkwonConfiguration,
        props: RenderProps
    ): Any? {
        val dest = CoreProps.LINK_DESTINATION.require(props)
        val spanData = customSpanHandler?.invoke(configuration.theme(), dest)
        if (spanData != null) {
            return spanData
        }
        // The fallback span is built from the theme alone, so the destination here is read only
        // for the handler.
        return LinkNormalSpan(configuration.theme())
    }
}
