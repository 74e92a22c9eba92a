/*
 * Turns inline LaTeX wrapped in single dollar signs into a JLatexMathNode when the parser reaches
 * '$'. It skips escaped and doubled dollars, then strips both delimiters, so "$x^2$" becomes
 * "x^2".
 */
package com.aliyun.tongyi.infra.util

import io.noties.markwon.ext.latex.JLatexMathNode
import io.noties.markwon.inlineparser.InlineProcessor
import java.util.regex.Pattern
import org.commonmark.node.Node

// 解析由单个$包裹的行内公式（忽略转义的\$和$$）
class JLatexMathInlineProcessor2 : InlineProcessor() {
    override fun specialCharacter(): Char {
        return '$'
    }

    override fun parse(): Node? {
        val content = match(RE) ?: return null
        val node = JLatexMathNode()
        node.latex(content.substring(1, content.length - 1))
        return node
    }

    companion object {
        private val RE = Pattern.compile("(?<!\\\\)\\$(?!\\$)((?:\\\\.|[^$\\\\])*)\\$(?!\\$)")
    }
}
