/*
 * Null-tolerant diff checks that answer false unless both nodes are Blocks, and otherwise defer to
 * the Block's own areItemTheSame and areContentTheSame. Any non-Block row therefore never matches
 * and is treated as removed and inserted.
 */
package io.noties.markwon.recycler

import org.commonmark.node.Block
import org.commonmark.node.Node

object MarkwonRecyclerUtil {

    fun areItemsTheSame(oldItem: Node?, newItem: Node?): Boolean {
        if (oldItem != null && newItem != null) {
            if (oldItem is Block && newItem is Block) {
                return oldItem.areItemTheSame(newItem)
            }
        }
        return false
    }

    fun areContentsTheSame(oldItem: Node?, newItem: Node?): Boolean {
        if (oldItem != null && newItem != null) {
            if (oldItem is Block && newItem is Block) {
                return oldItem.areContentTheSame(newItem)
            }
        }
        return false
    }

}
