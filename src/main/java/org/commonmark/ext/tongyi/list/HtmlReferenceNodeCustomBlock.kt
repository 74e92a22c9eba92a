/*
 * Reference block pairing its original literal with an optional commonmark Node and title, both
 * mutable.
 */
package org.commonmark.ext.tongyi.list

import org.commonmark.node.Node

internal class HtmlReferenceNodeCustomBlock(
    originLiteral: String
) : AbsHtmlReferenceBlock(originLiteral) {


    /**
     * Both fields start null until a caller assigns them.
     */
    var referenceNode: Node? = null
    var referenceTitle: String? = null


    companion object {
        fun newInstance(originLiteral: String) = HtmlReferenceNodeCustomBlock(originLiteral)
    }
}
