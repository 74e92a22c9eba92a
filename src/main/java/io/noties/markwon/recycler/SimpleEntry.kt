/*
 * Inflates the given layout, whose root must be a TextView. It binds each block by rendering its
 * node with Markwon once and reusing that result from a per-node cache. updateHolder drops the
 * node's cached render and binds again. clear(), which the adapter calls on each new document,
 * empties the cache.
 */
package io.noties.markwon.recycler

import android.text.Spanned
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import io.noties.markwon.Markwon
import org.commonmark.node.Node

/**
 * Renders a block into one TextView, the root of the given layout. What a node rendered to is kept
 * until clear().
 */
class SimpleEntry private constructor(
    @LayoutRes private val layoutResId: Int
) : MarkwonRecyclerEntry<Node, SimpleEntry.Holder>() {

    companion object {
        @JvmStatic
        fun createTextViewIsRoot(@LayoutRes layoutResId: Int): SimpleEntry = SimpleEntry(layoutResId)
    }

    private val cache = HashMap<Node, Spanned>()

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        // A layout root that is not a TextView fails this cast.
        return Holder(inflater.inflate(layoutResId, parent, false) as TextView)
    }

    override fun bindHolder(markwon: Markwon, holder: Holder, node: Node) {
        // Only a cache miss renders, and the result is stored under the node object.
        val spanned = cache[node] ?: markwon.render(node).also { cache[node] = it }
        markwon.setParsedMarkdown(holder.textView, spanned)
    }

    override fun updateHolder(
        markwon: Markwon,
        holder: Holder,
        node: Node,
        payload: MarkwonDiffCallback.Payload
    ) {
        cache.remove(node)
        bindHolder(markwon, holder, node)
    }

    override fun clear() {
        cache.clear()
    }

    class Holder(val textView: TextView) : MarkwonAdapter.Holder(textView) {
        override fun setOnItemLongClickListener(listener: OnItemLongClickListener?) {
            // Long clicks report "SimpleEntry" as the entry type with no parameters; a null
            // listener removes the click handler.
            textView.setOnLongClickListener(listener?.let {
                android.view.View.OnLongClickListener { v ->
                    it.onLongClick(v, SimpleEntry::class.java.simpleName, null)
                }
            })
        }
    }
}
