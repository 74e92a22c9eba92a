/*
 * Renders HtmlReferenceCustomBlock nodes as clickable title rows in a Markwon recycler list. A
 * Builder supplies the layout, title text and icon ids, all of which must be non-zero, plus an
 * optional click lambda. bindHolder renders the node when its referenceTitle is still null, then
 * shows that title. Taps on the title text and on the icon go to the same lambda. updateHolder
 * rebinds in full.
 */
package io.noties.markwon.recycler.html

import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import io.noties.markwon.Markwon
import io.noties.markwon.recycler.MarkwonAdapter
import io.noties.markwon.recycler.MarkwonDiffCallback
import io.noties.markwon.recycler.MarkwonRecyclerEntry

import java.util.HashMap

import org.commonmark.ext.tongyi.list.HtmlReferenceCustomBlock
import org.commonmark.node.Node

class HtmlTitleEntry private constructor(private val builder: Builder) :
    MarkwonRecyclerEntry<Node, HtmlTitleEntry.Holder>() {

    private val cache = HashMap<Node, Spanned>()

    companion object {
        // Configures a fresh Builder and builds it, so the non-zero id checks run before the entry
        // exists.
        inline fun create(
            crossinline configure: Builder.() -> Unit
        ): HtmlTitleEntry {
            val builder = Builder()
            builder.configure()
            return builder.build()
        }
    }

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val itemView = inflater.inflate(builder.layoutResId, parent, false)
        return Holder(itemView, builder.titleTextId, builder.titleIconId)
    }

    /**
     * Nodes of any other type are ignored and the holder is left as it was.
     */
    override fun bindHolder(markwon: Markwon, holder: Holder, node: Node) {
        if (node !is HtmlReferenceCustomBlock) return
        // The render result is discarded; render is called before referenceTitle is read again,
        // and a title that is still null leaves the text view empty.
        if (cache.get(node) == null && node.referenceTitle == null) {
            markwon.render(node)
        }

        holder.titleTextView.text = node.referenceTitle
        // The title text and the icon call the same optional lambda, so without titleClick a tap
        // does nothing.
        holder.titleTextView.setOnClickListener {
            builder.titleClick?.invoke(holder, node)
        }
        holder.titleIconView.setOnClickListener {
            builder.titleClick?.invoke(holder, node)
        }
    }

    override fun updateHolder(markwon: Markwon, holder: Holder, node: Node, payload: MarkwonDiffCallback.Payload) {
        bindHolder(markwon, holder, node)
    }

    override fun clear() {
        super.clear()
        cache.clear()
    }

    class Holder(
        itemView: View,
        titleTextId: Int,
        titleIconId: Int
    ) : MarkwonAdapter.Holder(itemView) {

        /**
         * Both views are looked up unconditionally, matching build's checks that both ids are
         * non-zero.
         */
        val titleTextView: TextView = requireView(titleTextId)
        val titleIconView: ImageView = requireView(titleIconId)

        /**
         * Long presses are taken on the title text only.
         */
        override fun setOnItemLongClickListener(onLongClickListener: View.OnLongClickListener?) {
            titleTextView.setOnLongClickListener(onLongClickListener)
        }
    }

    class Builder {
        internal var layoutResId: Int = 0
        internal var titleTextId: Int = 0
        internal var titleIconId: Int = 0
        internal var titleClick: ((Holder, Node) -> Unit)? = null

        fun titleLayout(layoutResId: Int): Builder = apply {
            this.layoutResId = layoutResId
        }

        fun titleTextId(titleTextId: Int): Builder = apply {
            this.titleTextId = titleTextId
        }

        fun titleIconId(titleIconId: Int): Builder = apply {
            this.titleIconId = titleIconId
        }

        /**
         * Unlike the stored field, this setter takes a non-null lambda; the field stays null if
         * the setter is never called.
         */
        fun titleClick(titleClick: (Holder, Node) -> Unit): Builder = apply {
            this.titleClick = titleClick
        }

        fun build(): HtmlTitleEntry {
            // Zero marks an unset id, so build throws IllegalArgumentException if any of the three
            // ids is still zero.
            require(layoutResId != 0) { "layoutResId is null" }
            require(titleTextId != 0) { "titleTextId is null" }
            require(titleIconId != 0) { "titleIconId is null" }

            return HtmlTitleEntry(this)
        }
    }

}
