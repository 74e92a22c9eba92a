/*
 * Registers a visitor and a span factory for indented list items. The visitor renders the children
 * of the wrapped list item, then records in the render props whether the item is ordered or
 * bullet, its number and its nesting level. Finally it asks the spans factory for a span over the
 * rendered text range.
 */
package io.noties.markwon.recycler

import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.MarkwonVisitor
import io.noties.markwon.core.CoreProps
import org.commonmark.ext.tongyi.list.IndentedListItem
import org.commonmark.node.ListItem
import org.commonmark.node.Node
import org.commonmark.node.OrderedList

/**
 * A plugin that handles indented list items. This basically handles ordered lists numbering
 * when list items are "indented" (non-sequential) in parent ordered list
 *
 * @see org.commonmark.ext.tongyi.list.IndentedListItem
 */
class IndentedListItemPlugin : AbstractMarkwonPlugin() {
    override fun configureVisitor(builder: MarkwonVisitor.Builder) {
        builder.on(IndentedListItem::class.java) { visitor: MarkwonVisitor, item: IndentedListItem ->
            val length: Int = visitor.length()
            // When the wrapper holds no list item, nothing is rendered and no props are set; only
            // the span step runs.
            val inner: ListItem? = item.inner as ListItem?
            if (inner != null) {
                visitor.visitChildren(inner)
                val parent = inner.parent
                if (parent is OrderedList) {
                    val list = parent
                    val startNumber: Int = list.startNumber
                    val count: Int
                    var count1 = 0
                    var node = list.firstChild
                    // Counts the list-item siblings before the inner item. For example, a list
                    // starting at 3 with two earlier items numbers this item 5.
                    while (node != inner && node != list.lastChild && node != null) {
                        if (node is ListItem) {
                            count1++
                        }
                        node = node.next
                    }
                    count = count1
                    CoreProps.LIST_ITEM_TYPE.set(visitor.renderProps(), CoreProps.ListItemType.ORDERED)
                    CoreProps.ORDERED_LIST_ITEM_NUMBER.set(
                        visitor.renderProps(),
                        startNumber + count
                    )
                } else {
                    CoreProps.LIST_ITEM_TYPE.set(visitor.renderProps(), CoreProps.ListItemType.BULLET)
                }
                // The level is set in both branches because the factory reads it for ordered spans
                // as well as bullet spans.
                CoreProps.BULLET_LIST_ITEM_LEVEL.set(
                    visitor.renderProps(),
                    listLevel(inner)
                )
            }
            visitor.setSpansForNodeOptional(item, length)
        }
    }

    override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
        builder.setFactory(IndentedListItem::class.java, IndentedListItemSpanFactory())
    }

    // The served CorePlugin keeps its listLevel private: the count of ListItem ancestors.
    private fun listLevel(node: Node): Int {
        // Counts the ListItem ancestors of the inner item. An item directly in a top-level list
        // gets 0, and one in a list nested inside another item gets 1.
        var level = 0
        var parent = node.parent
        while (parent != null) {
            if (parent is ListItem) level++
            parent = parent.parent
        }
        return level
    }
}
