/*
 * Builds the span for a link: an optional handler gets the theme and the link destination and may
 * return its own span object. When there is no handler, or it returns null, a LinkClickSpan built
 * with the configured link resolver is used instead.
 */
package io.noties.markwon.core.factory

import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.RenderProps
import io.noties.markwon.SpanFactory
import io.noties.markwon.core.CoreProps
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.core.spans.LinkClickSpan

class LinkCustomClickSpanFactory(
    val customClickSpanHandler: ((MarkwonTheme, String) -> Any?)? = null
) : SpanFactory {
    override fun getSpans(
        configuration: MarkwonConfiguration,
        props: RenderProps
    ): Any? {
        val dest = CoreProps.LINK_DESTINATION.require(props)
        val spanData = customClickSpanHandler?.invoke(configuration.theme(), dest)
        // Any non-null result from the handler is returned as is and replaces the default span.
        if (spanData != null) {
            return spanData
        }
        return LinkClickSpan(
            configuration.theme(),
            CoreProps.LINK_DESTINATION.require(props),
            configuration.linkResolver()
        )
    }
}
