/*
 * Base for custom blocks whose literal is set to the given text at construction.
 */
package org.commonmark.ext.tongyi.list

import org.commonmark.node.CustomBlock

abstract class AbsHtmlReferenceBlock(
    originLiteral: String
): CustomBlock() {

    init {
        literal = originLiteral
    }
}
