/*
 * Carries a GFM table block with an indent. IndentedTableBlockEntry unwraps inner to bind the
 * table. Equality mirrors the other wrappers: identity comes from the table block, and content
 * comes from the table block plus the indent.
 */
package org.commonmark.ext.tongyi.list

import org.commonmark.ext.gfm.tables.TableBlock
import org.commonmark.node.Block

class IndentedTableBlockItem private constructor(
    tableBlock: TableBlock,
    indent: Int
): AbsIndentedItem<TableBlock>(tableBlock, indent) {

    override fun areItemTheSame(otherBlock: Block?): Boolean {
        if (otherBlock !is IndentedTableBlockItem) {
            return false
        }
        return inner?.areItemTheSame(otherBlock.inner) == true
    }

    override fun areContentTheSame(otherBlock: Block?): Boolean {
        if (otherBlock !is IndentedTableBlockItem) {
            return false
        }
        if (indent != otherBlock.indent) {
            return false
        }
        return inner?.areContentTheSame(otherBlock.inner) == true
    }

    companion object {

        fun newInstance(tableBlock: TableBlock, indent: Int): IndentedTableBlockItem {
            val item = IndentedTableBlockItem(tableBlock, indent)
            // The wrapper's literal is copied from the table block at creation.
            item.literal = tableBlock.literal
            return item
        }
    }
}
