/*
 * Adds rendering for IndentedListItem nodes. The visitor renders the children of the ListItem
 * obtained by casting item.z(). It stores the item's type, its number and its level in the render
 * props, then applies spans over the text written since the visit began.
 * IndentedListItemSpanFactory reads those same props to build the span, so they must be set before
 * setSpansForNodeOptional runs.
 */
package tongyi.noties.markwon.recycler

import tongyi.commonmark.ext.tongyi.list.IndentedListItem
import tongyi.commonmark.node.Block
import tongyi.commonmark.node.ListItem
import tongyi.commonmark.node.OrderedList
import tongyi.noties.markwon.AbstractMarkwonPlugin
import tongyi.noties.markwon.MarkwonSpansFactory
import tongyi.noties.markwon.MarkwonVisitor
import tongyi.noties.markwon.core.CorePlugin
import tongyi.noties.markwon.core.CoreProps

class IndentedListItemPlugin : AbstractMarkwonPlugin() {
    override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
        builder.setFactory(IndentedListItem::class.java, IndentedListItemSpanFactory())
    }

    override fun configureVisitor(builder: MarkwonVisitor.Builder) {
        builder.on(IndentedListItem::class.java) { visitor, item -> visitListItem(visitor, item) }
    }

    companion object {
        private fun visitListItem(visitor: MarkwonVisitor, item: IndentedListItem) {
            // Taking the length before the children are visited makes the span cover exactly the
            // text they append.
            val length = visitor.length()
            val listItem = item.z() as ListItem?
            if (listItem != null) {
                visitor.visitChildren(listItem)
                // Only the parent's type decides the marker: an OrderedList gives a numbered item,
                // and any other parent gives a bullet.
                val block: Block = listItem.parent
                if (block is OrderedList) {
                    val startNumber = block.C()
                    var itemIndex = 0
                    var current = block.c()
                    // count the list items that precede this one in the parent list
                    while (current != null && current != listItem && current != block.d()) {
                        if (current is ListItem) {
                            itemIndex++
                        }
                        current = current.e()
                    }

                    CoreProps.LIST_ITEM_TYPE[visitor.renderProps()] = CoreProps.ListItemType.ORDERED
                    // The number is the start value plus the count of earlier ListItem siblings.
                    // For example, a list starting at 3 with two items before this one gives 5.
                    CoreProps.ORDERED_LIST_ITEM_NUMBER[visitor.renderProps()] = startNumber + itemIndex
                } else {
                    CoreProps.LIST_ITEM_TYPE[visitor.renderProps()] = CoreProps.ListItemType.BULLET
                }

                CoreProps.BULLET_LIST_ITEM_LEVEL[visitor.renderProps()] = CorePlugin.s(listItem)
            }

            visitor.setSpansForNodeOptional(item, length)
        }
    }
}
