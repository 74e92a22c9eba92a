/*
 * Computes the diff on the calling thread inside a lock and then pushes the updates to the
 * adapter. The compare and the swap of the current list therefore happen as one step.
 */
package io.noties.markwon.recycler

import androidx.recyclerview.widget.DiffUtil
import org.commonmark.node.Node

class MarkwonSyncDiffer constructor(
    private val markwonAdapter: MarkwonAdapter
) {
    private var currentList = emptyList<Node>()
    private val lock = Any()

    fun submitList(newList: List<Node>) {
        synchronized(lock) {
            val diffResult = DiffUtil.calculateDiff(
                MarkwonDiffCallback(
                    oldList = currentList,
                    newList = newList
                )
            )
            // The list is swapped before dispatch, so code that reads getCurrentList while the
            // updates are dispatched sees the new list. The list is stored as given, not copied.
            currentList = newList
            diffResult.dispatchUpdatesTo(markwonAdapter)
        }
    }

    public fun getCurrentList(): List<Node> {
        synchronized(lock) {
            return currentList
        }
    }
}
