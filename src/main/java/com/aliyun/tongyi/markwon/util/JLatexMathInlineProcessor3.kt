/*
 * Turns LaTeX wrapped in \( \) or \[ \] into a JLatexMathNode. The parser calls it at a backslash,
 * and the inline form is tried before the block form.
 */
package com.aliyun.tongyi.markwon.util

import io.noties.markwon.ext.latex.JLatexMathNode
import io.noties.markwon.inlineparser.InlineProcessor
import org.commonmark.node.Node

class JLatexMathInlineProcessor3 : InlineProcessor() {
    override fun specialCharacter(): Char = '\\'

    override fun parse(): Node? {
        var s = match(RE1)

        if (s == null) {
            s = match(RE2)
        }
        s ?: return null

        val node = JLatexMathNode()
        // Unlike the dollar form, the delimiters stay in the formula text, e.g. "\(x\)" is passed
        // whole.
        node.latex(s)
        return node
    }

    companion object {
        // 行内公式：\(...\)
        private val RE1 = Regex("\\\\\\(.*?\\\\\\)").toPattern()
        // 块级公式：\[...\]
        private val RE2 = Regex("\\\\\\[.*?\\\\\\]").toPattern()
    }
}
