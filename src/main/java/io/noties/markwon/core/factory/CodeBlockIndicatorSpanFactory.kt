package io.noties.markwon.core.factory

import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.RenderProps
import io.noties.markwon.SpanFactory
import io.noties.markwon.core.spans.CodeBlockIndicatorSpan

/**
 * The code block span with the line-number margin, against the served Markwon (the first commit
 * has it only in the relocated tongyi.noties.markwon version). A new span from the current theme
 * on every call; props are not read.
 */
class CodeBlockIndicatorSpanFactory : SpanFactory {
    override fun getSpans(configuration: MarkwonConfiguration, props: RenderProps): Any? {
        return CodeBlockIndicatorSpan(configuration.theme())
    }
}
