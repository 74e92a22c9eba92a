/*
 * Surrounds each "[(word)]" tag with a blank line, unless it already sits at the text's start or
 * end or beside a blank line.
 */
package com.bririlin.kmp.base.markdown

object QuarkCardPreprocessor {
    private val cardTagLeadingRegex = Regex("(?<!^|\\n\\n)(\\[\\(\\w+\\)\\])")
    private val cardTagTrailingRegex = Regex("(\\[\\(\\w+\\)\\])(?!$|\\n\\n)")

    fun normalizeCardTags(markdown: String): String {
        if (markdown.isEmpty()) return markdown
        if (!markdown.contains("[(")) return markdown
        val withBreakBefore = cardTagLeadingRegex.replace(markdown, "\n\n$1")
        return cardTagTrailingRegex.replace(withBreakBefore, "$1\n\n")
    }
}
