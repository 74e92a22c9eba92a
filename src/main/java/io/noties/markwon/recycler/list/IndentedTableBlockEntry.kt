/*
 * Lets the recycler show an indented table item by handing all work to a wrapped TableEntry.
 * Creating a holder builds the table holder and wraps it. Binding and payload updates unwrap the
 * item's inner table node and pass it on together with the wrapped holder. The outer holder is
 * built on the table holder's item view, so both holders share one view.
 */
package io.noties.markwon.recycler.list

import android.view.LayoutInflater
import android.view.ViewGroup
import io.noties.markwon.Markwon
import io.noties.markwon.recycler.MarkwonAdapter
import io.noties.markwon.recycler.MarkwonDiffCallback
import io.noties.markwon.recycler.MarkwonRecyclerEntry
import io.noties.markwon.recycler.OnItemLongClickListener
import io.noties.markwon.recycler.table.TableEntry
import org.commonmark.ext.tongyi.list.IndentedTableBlockItem
import org.commonmark.node.Node

class IndentedTableBlockEntry(private val tableEntry: TableEntry)
    : MarkwonRecyclerEntry<Node, IndentedTableBlockEntry.Holder>() {

    class Holder(val tableEntryHolder: TableEntry.Holder) : MarkwonAdapter.Holder(
        tableEntryHolder.itemView
    ) {
        /**
         * Forwarded to the wrapped table holder instead of being handled by the base holder.
         */
        override fun setOnItemLongClickListener(listener: OnItemLongClickListener?) {
            tableEntryHolder.setOnItemLongClickListener(listener)
        }

    }

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        return Holder(tableEntry.createHolder(inflater, parent))
    }

    override fun bindHolder(markwon: Markwon, holder: Holder, node: Node) {
        // Any other node type, or an item whose inner table is null, leaves the holder untouched
        // without error.
        if (node is IndentedTableBlockItem) {
            node.inner?.let {
                tableEntry.bindHolder(markwon, holder.tableEntryHolder, it)
            }
        }
    }

    override fun updateHolder(
        markwon: Markwon,
        holder: Holder,
        node: Node,
        payload: MarkwonDiffCallback.Payload
    ) {
        // Uses the same filtering as binding, so a payload for a non-table item or an item with no
        // inner table is ignored.
        if (node is IndentedTableBlockItem) {
            node.inner?.let {
                tableEntry.updateHolder(markwon, holder.tableEntryHolder, it, payload)
            }
        }
    }
}
