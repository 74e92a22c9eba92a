/*
 * Wraps a list item with its indent level. Identity is judged by the inner item alone, while
 * content is judged by the inner item plus the indent. Comparisons only match other
 * IndentedListItem instances.
 */
package org.commonmark.ext.tongyi.list

import org.commonmark.node.Block
import org.commonmark.node.ListItem
import org.commonmark.node.SoftLineBreak

class IndentedListItem private constructor(listItem: ListItem, indent: Int)
    : AbsIndentedItem<ListItem>(listItem, indent) {

    override fun areItemTheSame(otherBlock: Block?): Boolean {
        if (otherBlock !is IndentedListItem) {
            return false
        }
        return inner?.areItemTheSame(otherBlock.inner) == true
    }

    override fun areContentTheSame(otherBlock: Block?): Boolean {
        if (otherBlock !is IndentedListItem) {
            return false
        }
        if (indent != otherBlock.indent) {
            return false
        }
        return inner?.areContentTheSame(otherBlock.inner) == true
    }

    companion object {
        fun newInstance(listItem: ListItem, indent: Int): IndentedListItem {
            // Unlinks a trailing soft line break from the given list item itself, so the caller's
            // tree changes too. Only one break at the very end is removed.
            if (listItem.lastChild is SoftLineBreak) {
                listItem.lastChild.unlink()
            }
            val item = IndentedListItem(listItem, indent)
            item.literal = listItem.literal
            return item
        }
    }
}
