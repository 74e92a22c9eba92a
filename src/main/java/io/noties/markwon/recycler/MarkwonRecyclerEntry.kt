/*
 * Base for one kind of row: it creates its holder, binds a node to it and rebinds it with a diff
 * payload. The type parameters tie the node class to the holder class.
 */
package io.noties.markwon.recycler

import android.view.LayoutInflater
import android.view.ViewGroup
import io.noties.markwon.Markwon
import org.commonmark.node.Node

abstract class MarkwonRecyclerEntry<N : Node, H : MarkwonAdapter.Holder> {
    /**
     * The id is the node's hashCode widened to Long; a null node gives 0.
     */
    fun id(node: N?): Long = node?.hashCode()?.toLong() ?: 0
    abstract fun createHolder(inflater: LayoutInflater, parent: ViewGroup): H
    abstract fun bindHolder(markwon: Markwon, holder: H, node: N)
    fun onViewRecycled(holder: H) = Unit
    open fun clear() = Unit
    abstract fun updateHolder(
        markwon: Markwon,
        holder: H,
        node: N,
        payload: MarkwonDiffCallback.Payload
    )
}
