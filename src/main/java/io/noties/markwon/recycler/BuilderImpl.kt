/*
 * Collects settings for a Markwon recycler adapter through chained calls that each return the same
 * builder, then turns them into an adapter in build. The per-node entries, the optional reducer
 * and callback, and the differ flag are held until build, which fills in defaults and picks the
 * adapter class.
 */
package io.noties.markwon.recycler

import android.util.SparseArray
import io.noties.markwon.MarkwonReducer
import org.commonmark.node.Node

class BuilderImpl(private val defaultEntry: MarkwonRecyclerEntry<Node, MarkwonAdapter.Holder>) :
    MarkwonAdapter.Builder {
    private val entries: SparseArray<MarkwonRecyclerEntry<Node, MarkwonAdapter.Holder>> = SparseArray(3)
    private var reducer: MarkwonReducer? = null
    private var callback: MarkwonHolderCallback? = null
    private var useDiffer = true
    override fun <N : Node> include(
        node: Class<N>,
        entry: MarkwonRecyclerEntry<in N, out MarkwonAdapter.Holder>
    ): MarkwonAdapter.Builder {
        // Entries are keyed by the node class's hash code, and the entry is cast unchecked to the
        // general entry type. Including the same class again replaces the earlier entry.
        entries.append(node.hashCode(), entry as MarkwonRecyclerEntry<Node, MarkwonAdapter.Holder>)
        return this
    }

    override fun reducer(reducer: MarkwonReducer): MarkwonAdapter.Builder {
        this.reducer = reducer
        return this
    }

    override fun callback(callback: MarkwonHolderCallback): MarkwonAdapter.Builder {
        this.callback = callback
        return this
    }

    override fun useDiffer(useDiffer: Boolean): MarkwonAdapter.Builder {
        this.useDiffer = useDiffer
        return this
    }

    override fun build(): MarkwonAdapter {
        var reducer: MarkwonReducer? = this.reducer
        // Without an explicit reducer, the adapter splits the document into its direct children.
        if (reducer == null) {
            reducer = MarkwonReducer.directChildren()
        }
        // The differ is on by default, so build returns the diffing adapter unless
        // useDiffer(false) was called.
        return if (useDiffer) {
            MarkwonAdapterImplWithDiffer(entries, defaultEntry, reducer, callback)
        } else {
            MarkwonAdapterImpl(entries, defaultEntry, reducer, callback)
        }
    }
}
