/*
 * Displays an indented normal block item by taking its inner node and letting a shared SimpleEntry
 * create, bind and update the holder for it. The Holder only wraps the SimpleEntry holder and
 * reuses its item view, so no extra layout is inflated for the indentation wrapper.
 */
package io.noties.markwon.recycler.list

import android.view.LayoutInflater
import android.view.ViewGroup
import io.noties.markwon.Markwon
import io.noties.markwon.recycler.MarkwonAdapter
import io.noties.markwon.recycler.MarkwonDiffCallback
import io.noties.markwon.recycler.MarkwonRecyclerEntry
import io.noties.markwon.recycler.OnItemLongClickListener
import io.noties.markwon.recycler.SimpleEntry
import org.commonmark.ext.tongyi.list.IndentedNormalItem
import org.commonmark.node.Node

class IndentedNormalBlockEntry constructor(
  private val simpleEntry: SimpleEntry,
) : MarkwonRecyclerEntry<Node, IndentedNormalBlockEntry.Holder>() {

  override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
    return Holder(simpleEntry.createHolder(inflater, parent))
  }

  override fun bindHolder(markwon: Markwon, holder: Holder, node: Node) {
    // Nodes that are not this item type, or items without an inner node, cause no binding, so a
    // recycled holder keeps its previous content.
    if (node is IndentedNormalItem) {
      val innerNode = node.inner
      if (innerNode != null) {
        simpleEntry.bindHolder(markwon, holder.simpleEntryHolder, innerNode)
      }
    }
  }

  override fun updateHolder(
    markwon: Markwon,
    holder: Holder,
    node: Node,
    payload: MarkwonDiffCallback.Payload,
  ) {
    if (node is IndentedNormalItem) {
      val innerNode = node.inner
      if (innerNode != null) {
        // The payload is forwarded as is, leaving partial-update handling to SimpleEntry.
        simpleEntry.updateHolder(markwon, holder.simpleEntryHolder, innerNode, payload)
      }
    }
  }

  class Holder internal constructor(
    val simpleEntryHolder: SimpleEntry.Holder,
  ) : MarkwonAdapter.Holder(simpleEntryHolder.itemView) {

    /**
     * Long presses are handled by the wrapped SimpleEntry holder.
     */
    override fun setOnItemLongClickListener(listener: OnItemLongClickListener?) {
      simpleEntryHolder.setOnItemLongClickListener(listener)
    }
  }
}
