/*
 * Extends the recycler adapter so that submitted node lists go through a differ, and the adapter
 * reads its nodes from the differ's current list. A bind that carries a content-update payload
 * refreshes the existing holder in place instead of doing a full bind.
 */
package io.noties.markwon.recycler

import android.util.SparseArray
import io.noties.markwon.MarkwonReducer
import org.commonmark.node.Node

class MarkwonAdapterImplWithDiffer constructor(
    entries: SparseArray<MarkwonRecyclerEntry<Node, MarkwonAdapter.Holder>>,
    defaultEntry: MarkwonRecyclerEntry<Node, MarkwonAdapter.Holder>,
    reducer: MarkwonReducer,
    callback: MarkwonHolderCallback?
) : MarkwonAdapterImpl(entries, defaultEntry, reducer, callback) {
    private val differ: MarkwonSyncDiffer
    /**
     * If any payload asks for a content update, the entry for the node's view type updates the
     * holder and the callback is told. Otherwise a normal full bind runs.
     */
    override fun onBindViewHolder(holder: MarkwonAdapter.Holder, position: Int, payloads: List<Any>) {
        if (payloads.any { it == MarkwonDiffCallback.Payload.CONTENT_NEED_UPDATE }) {
            val node = obtainNodes()[position]
            val entry = getEntry(getNodeViewType(node.javaClass))
            entry.updateHolder(
                markwon,
                holder,
                node,
                MarkwonDiffCallback.Payload.CONTENT_NEED_UPDATE
            )
            callback?.onUpdateViewHolder(holder, node)
        } else {
            onBindViewHolder(holder, position)
        }
    }

    override fun submitList(nodes: List<Node>) {
        differ.submitList(nodes)
    }

    override fun obtainNodes(): List<Node> {
        return differ.getCurrentList()
    }

    init {
        // Stable ids are turned off before the differ, which takes this adapter, is created.
        setHasStableIds(false)
        differ = MarkwonSyncDiffer(this)
    }
}
