package com.bririlin.kmp.base.markdown

/**
 * Makes the text a copy of an answer's markdown gives: each card tag "[(seq)]" is replaced with
 * the card's text (what resolveCard gives for its sequence); a card with none leaves no line.
 */
object MarkdownContentCopier {
    private val cardTag = Regex("\\[\\((\\w+)\\)\\]")

    fun copyMarkdown(markdown: String, resolveCard: (String) -> String): String {
        val copied = cardTag.replace(markdown) { resolveCard(it.groupValues[1]) }
        return copied.replace(Regex("\n{3,}"), "\n\n").trim()
    }
}
