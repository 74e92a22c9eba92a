package com.bririlin.kmp.base.markdown

/**
 * Hides what is not markdown structure from the table detection. Both steps keep the text's length and line breaks,
 * so that offsets in the result are offsets in the original text.
 */
internal object MarkdownHtmlTagDetector {

    private val inlineCodeRegex = Regex("`[^`\\n]*`")
    private val htmlTagRegex = Regex("</?[A-Za-z][A-Za-z0-9-]*(\\s[^<>\\n]*)?/?>")

    /** Blanks inline code spans, whose pipes are text, not table cells. */
    fun preprocessMarkdown(markdown: String): String = blank(markdown, inlineCodeRegex)

    /** Blanks HTML tags, whose attributes may hold pipes. */
    fun maskHtmlTags(markdown: String): String = blank(markdown, htmlTagRegex)

    private fun blank(text: String, regex: Regex): String =
        regex.replace(text) { match -> " ".repeat(match.value.length) }
}
