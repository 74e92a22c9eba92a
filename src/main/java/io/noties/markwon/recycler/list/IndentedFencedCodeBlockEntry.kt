/*
 * Displays an indented fenced code block item by unwrapping its inner node and handing holder
 * creation, binding and updates to a shared CodeEntry. Its Holder wraps the CodeEntry holder and
 * passes that holder's item view up, so one view serves both, and the code entry's render cache
 * and title actions still apply.
 */
package io.noties.markwon.recycler.list

import android.view.LayoutInflater
import android.view.ViewGroup
import io.noties.markwon.Markwon
import io.noties.markwon.recycler.MarkwonAdapter
import io.noties.markwon.recycler.MarkwonDiffCallback
import io.noties.markwon.recycler.MarkwonRecyclerEntry
import io.noties.markwon.recycler.OnItemLongClickListener
import io.noties.markwon.recycler.code.CodeEntry
import org.commonmark.ext.tongyi.list.IndentedFencedBlockCodeItem
import org.commonmark.node.Node

class IndentedFencedCodeBlockEntry constructor(
  private val codeEntry: CodeEntry,
) : MarkwonRecyclerEntry<Node, IndentedFencedCodeBlockEntry.Holder>() {

  override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
    return Holder(codeEntry.createHolder(inflater, parent))
  }

  override fun bindHolder(markwon: Markwon, holder: Holder, node: Node) {
    // Any other node type, or an item with no inner node, leaves the holder showing whatever it
    // was bound to before.
    if (node is IndentedFencedBlockCodeItem) {
      val innerNode = node.inner
      if (innerNode != null) {
        codeEntry.bindHolder(markwon, holder.codeEntryHolder, innerNode)
      }
    }
  }

  override fun updateHolder(
    markwon: Markwon,
    holder: Holder,
    node: Node,
    payload: MarkwonDiffCallback.Payload,
  ) {
    if (node is IndentedFencedBlockCodeItem) {
      val innerNode = node.inner
      if (innerNode != null) {
        // The payload is forwarded, though CodeEntry rebinds fully whatever it contains.
        codeEntry.updateHolder(markwon, holder.codeEntryHolder, innerNode, payload)
      }
    }
  }

  class Holder internal constructor(
    val codeEntryHolder: CodeEntry.Holder,
  ) : MarkwonAdapter.Holder(codeEntryHolder.itemView) {

    /**
     * Long presses go to the code text view, where CodeEntry's holder registers them.
     */
    override fun setOnItemLongClickListener(listener: OnItemLongClickListener?) {
      codeEntryHolder.setOnItemLongClickListener(listener)
    }
  }
}
