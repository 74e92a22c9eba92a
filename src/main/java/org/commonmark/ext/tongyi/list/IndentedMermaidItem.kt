/*
 * Pairs a mermaid block with an indent so it can be compared as a separate item. Two items are the
 * same when their mermaid blocks are. Their content matches only if the indents are also equal, so
 * equal blocks with indents 2 and 4 are the same item with different content.
 */
package org.commonmark.ext.tongyi.list

import org.commonmark.node.Block
import org.commonmark.node.MermaidBlock

class IndentedMermaidItem private constructor(
    mermaidBlock: MermaidBlock,
    indent: Int
): AbsIndentedItem<MermaidBlock>(mermaidBlock, indent) {

    override fun areItemTheSame(otherBlock: Block?): Boolean {
        if (otherBlock !is IndentedMermaidItem) {
            return false
        }
        return inner?.areItemTheSame(otherBlock.inner) == true
    }

    override fun areContentTheSame(otherBlock: Block?): Boolean {
        if (otherBlock !is IndentedMermaidItem) {
            return false
        }
        if (indent != otherBlock.indent) {
            return false
        }
        return inner?.areContentTheSame(otherBlock.inner) == true
    }

    companion object {

        fun newInstance(
            mermaidBlock: MermaidBlock,
            indent: Int
        ): IndentedMermaidItem {
            val item = IndentedMermaidItem(mermaidBlock, indent)
            // The literal is copied only here; later changes to the block's literal are not
            // carried over.
            item.literal = mermaidBlock.literal
            return item
        }
    }
}
