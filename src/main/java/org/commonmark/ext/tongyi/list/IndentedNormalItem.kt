/*
 * Wraps any Block with an indent. Comparisons only match other IndentedNormalItem instances, so
 * this wrapper never equals a list, code, mermaid or table wrapper, even around the same node.
 */
package org.commonmark.ext.tongyi.list

import org.commonmark.node.Block

class IndentedNormalItem private constructor(
    node: Block,
    indent: Int
): AbsIndentedItem<Block>(node, indent) {

    override fun areItemTheSame(otherBlock: Block?): Boolean {
        if (otherBlock !is IndentedNormalItem) {
            return false
        }
        return inner?.areItemTheSame(otherBlock.inner) == true
    }

    override fun areContentTheSame(otherBlock: Block?): Boolean {
        if (otherBlock !is IndentedNormalItem) {
            return false
        }
        if (indent != otherBlock.indent) {
            // The indent is checked first, so differing indents return false without asking the
            // inner block.
            return false
        }
        return inner?.areContentTheSame(otherBlock.inner) == true
    }

    companion object {

        fun newInstance(node: Block, indent: Int): IndentedNormalItem {
            val item = IndentedNormalItem(node, indent)
            item.literal = node.literal
            return item
        }
    }
}
