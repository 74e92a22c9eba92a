/*
 * Wraps fenced code blocks from a parsed Markdown tree as card data, checks whether a block may be
 * previewed, and rebuilds fence text from a language and a body.
 */
package com.aliyun.tongyi.hybridfeed.code

import com.aliyun.midware.mainchat.code.CardBodyData
import org.commonmark.node.FencedCodeBlock
import org.commonmark.node.Node

object CodeHelper {
    private val supportPreviewCodeLanguage = listOf("html")

    fun Node.buildCardBodyData(title: String? = null): CardBodyData? {
        if (this is FencedCodeBlock) {
            return CardBodyData(title ?: "", info, literal)
        }
        return null
    }

    fun Node.supportCodePreview(): Boolean {
        if (this is FencedCodeBlock) {
            // Exact match only, so an info string of "HTML" is rejected.
            return supportPreviewCodeLanguage.contains(info)
        }
        return false
    }

    fun Node.canPreviewCode(): Boolean {
        if (this is FencedCodeBlock) {
            return isClosed
        }
        return false
    }

    fun buildCodeContent(inputCodeLanguage: String?, codeContent: String): String {
        // Example: ("kt", "x") yields ```kt\nx\n```, and a null language gives a bare fence.
        return "```${inputCodeLanguage ?: ""}\n${codeContent}\n```"
    }

}
