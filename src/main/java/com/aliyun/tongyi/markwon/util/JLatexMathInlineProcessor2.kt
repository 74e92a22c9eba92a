/*
 * Turns inline LaTeX between single dollar signs into a JLatexMathNode. The parser calls it when
 * it reaches a '$'.
 */
package com.aliyun.tongyi.markwon.util

import io.noties.markwon.ext.latex.JLatexMathNode
import io.noties.markwon.inlineparser.InlineProcessor
import java.util.regex.Pattern
import org.commonmark.node.Node

class JLatexMathInlineProcessor2 : InlineProcessor() {
    override fun specialCharacter(): Char = '$'

    override fun parse(): Node? {
        val s = match(RE)
        if (s == null) {
            return null
        }

        val node = JLatexMathNode()
        // Drops the two delimiters, e.g. "$a+b$" gives the formula "a+b".
        node.latex(s.substring(1, s.length - 1))
        return node
    }

    companion object {
        // TODO: ！重要：这里 pattern 不是很健壮，会将 $x$ 和 $y$ 这样的字符串误判为 Latex 公式
        private val RE = Pattern.compile("(?<!\\\\)\\$(?!\\$)((?:\\\\.|[^\$\\\\])*)\\$(?!\\$)")
    }
}
