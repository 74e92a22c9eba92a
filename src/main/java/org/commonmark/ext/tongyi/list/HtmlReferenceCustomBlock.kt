/*
 * Reference block holding its original literal plus an optional, mutable title.
 */
package org.commonmark.ext.tongyi.list

internal class HtmlReferenceCustomBlock(
    originLiteral: String,

    ) : AbsHtmlReferenceBlock(originLiteral) {


    /**
     * Starts null and is set only from outside this class.
     */
    var referenceTitle: String? = null


    companion object {
        fun newInstance(originLiteral: String) = HtmlReferenceCustomBlock(originLiteral)
    }
}
