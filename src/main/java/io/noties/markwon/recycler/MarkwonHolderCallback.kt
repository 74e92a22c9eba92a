/*
 * Hooks around a holder's life: the first bind, a rebind after a content change, and the
 * recycling, attaching and detaching of its view.
 */
package io.noties.markwon.recycler

import org.commonmark.node.Node

interface MarkwonHolderCallback {

    fun onBindViewHolder(holder: MarkwonAdapter.Holder, node: Node)
    fun onUpdateViewHolder(holder: MarkwonAdapter.Holder, node: Node)
    fun onViewRecycled(holder: MarkwonAdapter.Holder)
    fun onViewDetachedFromWindow(holder: MarkwonAdapter.Holder)
    fun onViewAttachedToWindow(holder: MarkwonAdapter.Holder)
}
