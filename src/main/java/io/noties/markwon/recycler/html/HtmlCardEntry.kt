/*
 * Renders HtmlReferenceNodeCustomBlock nodes as card items in a Markwon recycler list. A Builder
 * collects the layout and view ids plus an optional title click, and the entry keeps that Builder
 * to inflate each item and wire its views. bindHolder renders the node's referenceNode to Spanned
 * once, caches the result per node and sets it into the card's text view. The cache lives until
 * clear is called. updateHolder rebinds in full, so diff payloads change nothing about how an item
 * is drawn.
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

import org.commonmark.ext.tongyi.list.HtmlReferenceNodeCustomBlock
import org.commonmark.node.Node

class HtmlCardEntry private constructor(private val builder: Builder): MarkwonRecyclerEntry<Node, HtmlCardEntry.Holder>() {

    /**
     * Rendered reference text per node. It is filled in bindHolder and emptied only in clear, so
     * it grows with every distinct node that gets bound.
     */
    private val cache = HashMap<Node, Spanned>()

    companion object {
        // Inline with a crossinline lambda so callers configure a fresh Builder; build runs its
        // require checks before any entry exists.
        inline fun create(
            crossinline configure: Builder.() -> Unit
        ): HtmlCardEntry {
            val builder = Builder()
            builder.configure()
            return builder.build()
        }
    }

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val itemView = inflater.inflate(builder.layoutResId, parent, false)
        return Holder(itemView, builder.textViewId, builder.titleIconId, builder.titleTextId, builder.titleActionId)
    }

    /**
     * Other node types return at once, leaving the holder's views untouched.
     */
    override fun bindHolder(markwon: Markwon, holder: Holder, node: Node) {
        if (node !is HtmlReferenceNodeCustomBlock) return
        val cached = cache.get(node)
        if (cached == null) {
            // When referenceNode is null, the node itself is rendered and referenceNode is read
            // again; if it is still null, nothing is cached and the text view keeps whatever it
            // showed before.
            val referenceNode = node.referenceNode ?: run {
                markwon.render(node)
                node.referenceNode
            }

            if (referenceNode != null) {
                val markdown = markwon.render(referenceNode)
                cache[node] = markdown
                markwon.setParsedMarkdown(holder.textView, markdown)
            }
        } else {
            // a recycled holder may still show another node's content
            markwon.setParsedMarkdown(holder.textView, cached)
        }

        // The optional title views are null when no id was given, so these calls are skipped; the
        // click listener passes this holder and node to the builder's lambda.
        holder.titleTextView?.text = node.referenceTitle
        holder.titleActionView?.setOnClickListener { builder.titleActionClick?.invoke(holder, node) }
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
        textViewId: Int,
        titleIconId: Int?,
        titleTextId: Int?,
        titleActionId: Int?
    ) : MarkwonAdapter.Holder(itemView) {

        val textView: TextView = requireView(textViewId)
        /**
         * Each optional view is looked up only when its id was set in the Builder.
         */
        val titleIconView: ImageView? = titleIconId?.let { requireView<ImageView>(it) }
        val titleTextView: TextView? = titleTextId?.let { requireView<TextView>(it) }
        val titleActionView: View? = titleActionId?.let { requireView<View>(it) }

        /**
         * Long presses are handled on the text view rather than the whole item view.
         */
        override fun setOnItemLongClickListener(onLongClickListener: View.OnLongClickListener?) {
            textView.setOnLongClickListener(onLongClickListener)
        }
    }

    class Builder {
        internal var layoutResId: Int = 0
        internal var textViewId: Int = 0
        internal var titleIconId: Int? = null
        internal var titleTextId: Int? = null
        internal var titleActionId: Int? = null
        internal var titleActionClick: ((Holder, Node) -> Unit)? = null

        /**
         * Layout and text view ids are set together because build requires both to be non-zero.
         */
        fun cardLayout(layoutResId: Int, textViewId: Int): Builder = apply {
            this.layoutResId = layoutResId
            this.textViewId = textViewId
        }

        fun titleIconId(titleIconId: Int): Builder = apply {
            this.titleIconId = titleIconId
        }

        fun titleTextId(textViewId: Int?): Builder = apply {
            this.titleTextId = textViewId
        }

        fun titleActionIdAndClick(titleActionId: Int?, titleActionClick: ((Holder, Node) -> Unit)?): Builder = apply {
            this.titleActionId = titleActionId
            this.titleActionClick = titleActionClick
        }

        fun build(): HtmlCardEntry {
            // Zero marks an unset id, so a missing layout or text view id fails here with
            // IllegalArgumentException rather than later at inflation.
            require(layoutResId != 0) { "layoutResId is null" }
            require(textViewId != 0) { "textViewId is null" }

            return HtmlCardEntry(this)
        }
    }

}
