/*
 * Starting at a backslash, matches \( … \) first, then \[ … \], and passes the whole match into a
 * JLatexMathNode. Both patterns are non-greedy and lack DOTALL, so a formula must close on the
 * same line.
 */
package com.aliyun.tongyi.infra.util

import io.noties.markwon.ext.latex.JLatexMathNode
import io.noties.markwon.inlineparser.InlineProcessor
import kotlin.text.Regex
import org.commonmark.node.Node

// 兼容\[ \]和\( \)的混合行间/行内公式解析
class JLatexMathInlineProcessor3 : InlineProcessor() {
    override fun specialCharacter(): Char {
        return '\\'
    }

    override fun parse(): Node? {
        val formula = match(RE1) ?: match(RE2) ?: return null
        val node = JLatexMathNode()
        node.latex(formula)
        return node
    }

    companion object {
        private val RE1 = Regex("""\\\(.*?\\\)""").toPattern()
        private val RE2 = Regex("""\\\[.*?\\\]""").toPattern()
    }
}
