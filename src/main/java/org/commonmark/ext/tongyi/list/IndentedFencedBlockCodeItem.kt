/*
 * Wraps a fenced code block with an indent level so it can be compared as a separate item.
 * Construction is private, and newInstance builds the wrapper and copies the code block's literal
 * onto it. Item identity compares only the wrapped blocks. Content equality also requires the same
 * indent, so re-indented code stays the same item but reports changed content.
 */
package org.commonmark.ext.tongyi.list

import org.commonmark.node.Block
import org.commonmark.node.FencedCodeBlock

class IndentedFencedBlockCodeItem private constructor(
    fencedCodeBlock: FencedCodeBlock,
    indent: Int
): AbsIndentedItem<FencedCodeBlock>(fencedCodeBlock, indent) {

    override fun areItemTheSame(otherBlock: Block?): Boolean {
        if (otherBlock !is IndentedFencedBlockCodeItem) {
            return false
        }
        // A null inner on this side always gives false, even against another null inner.
        return inner?.areItemTheSame(otherBlock.inner) == true
    }

    override fun areContentTheSame(otherBlock: Block?): Boolean {
        if (otherBlock !is IndentedFencedBlockCodeItem) {
            return false
        }
        if (indent != otherBlock.indent) {
            return false
        }
        return inner?.areContentTheSame(otherBlock.inner) == true
    }

    companion object {

        fun newInstance(
            fencedCodeBlock: FencedCodeBlock,
            indent: Int
        ): IndentedFencedBlockCodeItem {
            val item = IndentedFencedBlockCodeItem(fencedCodeBlock, indent)
            item.literal = fencedCodeBlock.literal
            return item
        }
    }
}
