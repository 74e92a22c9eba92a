/*
 * When the inline parser reaches '[', tries to consume a [(word)] token there and return a
 * QuarkCommonCardNode, and otherwise rewinds and returns null.
 */
package io.noties.markwon.core.quark.inline

import io.noties.markwon.inlineparser.InlineProcessor
import java.util.regex.Pattern
import org.commonmark.node.Node

class QuarkCardInlineProcessor : InlineProcessor() {
    public override fun specialCharacter(): Char {
        return '['
    }

    override fun parse(): Node? {
        val start = index
        try {
            val m = match(PATTERN)
            // A match found further along the input is rejected, because the consumed text must
            // end exactly length characters past the '['.
            if (m != null && index - m.length == start) {
                val matcher = PATTERN.matcher(m)
                if (matcher.find()) {
                    return QuarkCommonCardNode(m)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Restores the position so a failed attempt consumes nothing.
        index = start
        return null
    }

    companion object {
        private val PATTERN = Pattern.compile("\\[\\((\\w+)\\)\\]")
    }

}
