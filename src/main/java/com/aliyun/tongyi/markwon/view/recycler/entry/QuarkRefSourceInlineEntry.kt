/*
 * A Markwon recycler entry that shows a reference-source block as one row holding a found-sources
 * count. create runs a configuration block on a Builder, then build checks it. createHolder
 * inflates the configured layout and resolves the container and title views. bindHolder shows or
 * hides the row from the node's recall total and wires the click callback. updateHolder simply
 * rebinds.
 */
package com.aliyun.tongyi.markwon.view.recycler.entry

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.markwon.quark.block.QuarkRefSourceInlineBlock
import io.noties.markwon.Markwon
import io.noties.markwon.recycler.MarkwonAdapter
import io.noties.markwon.recycler.MarkwonDiffCallback
import io.noties.markwon.recycler.MarkwonRecyclerEntry
import io.noties.markwon.recycler.OnItemLongClickListener
import org.commonmark.node.Node

/**
 * 参考来源；
 */
class QuarkRefSourceInlineEntry private constructor(
    builder: Builder,
) : MarkwonRecyclerEntry<Node, QuarkRefSourceInlineEntry.Holder>() {

    /**
     * Collects the layout, the two view ids and an optional click callback; its constructor is
     * internal, so outside the module it is reached through create.
     */
    class Builder internal constructor() {
        @get:LayoutRes
        internal var layoutResId: Int = 0

        @get:IdRes
        internal var contentContainerViewId: Int = 0

        @get:IdRes
        internal var titleViewId: Int = 0

        internal var contentItemClick: ((holder: Holder, block: Node) -> Unit)? = null

        fun contentLayout(
            @LayoutRes layoutResId: Int,
            @IdRes contentContainerViewId: Int,
            @IdRes titleViewId: Int
        ): Builder {
            this.layoutResId = layoutResId
            this.contentContainerViewId = contentContainerViewId
            this.titleViewId = titleViewId
            return this
        }

        fun contentItemClick(
            contentItemClick: ((holder: Holder, block: Node) -> Unit)?
        ): Builder {
            this.contentItemClick = contentItemClick
            return this
        }

        fun build(): QuarkRefSourceInlineEntry {
            // Only the layout id is checked. Zero view ids pass here and are first used when
            // Holder resolves them.
            if (layoutResId == 0) {
                throw IllegalArgumentException("layoutResId is null")
            }
            return QuarkRefSourceInlineEntry(this)
        }
    }

    private val builder: Builder

    init {
        this.builder = builder
    }

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val itemView = inflater.inflate(builder.layoutResId, parent, false)
        return Holder(itemView, builder.contentContainerViewId, builder.titleViewId)
    }

    override fun bindHolder(markwon: Markwon, holder: Holder, node: Node) {
        val contentContainerView = holder.contentContainerView
        if (node is QuarkRefSourceInlineBlock) {
            // Null when content or recall_total is null; the container is then hidden.
            val recallTotal = node.content?.recall_total?.toInt()
            if (recallTotal == null) {
                contentContainerView.visibility = View.GONE
            } else {
                contentContainerView.visibility = View.VISIBLE
                // The count goes into the title text; a recall total of 5 puts 5 into the message.
                holder.titleView.text = "找到${recallTotal}篇搜索来源"

                // The listener is set again on every bind, so a reused holder invokes the callback
                // with the node it currently shows.
                contentContainerView.setOnClickListener {
                    builder.contentItemClick?.invoke(holder, node)
                }
            }
        } else {
            // Other node types are only logged, so the holder keeps whatever visibility and text
            // it last had.
            TLogger.info(TAG, "is not support ${node.javaClass.simpleName}")
        }
    }

    override fun updateHolder(
        markwon: Markwon,
        holder: Holder,
        node: Node,
        payload: MarkwonDiffCallback.Payload
    ) {
        // The payload is ignored and the row is fully rebound.
        bindHolder(markwon, holder, node)
    }

    companion object {
        private const val TAG = "QuarkRefSourceInlineEntry"

        fun create(configure: Builder.() -> Unit): QuarkRefSourceInlineEntry {
            return Builder()
                .apply(configure)
                .build()
        }
    }

    /**
     * View holder for adapter
     */
    class Holder(itemView: View, contentContainerViewId: Int, titleViewId: Int) : MarkwonAdapter.Holder(itemView) {

        /**
         * Both views are resolved once, when the holder is created, and reused on every bind.
         */
        val contentContainerView: ViewGroup = requireView<ViewGroup>(contentContainerViewId)

        val titleView: TextView = requireView<TextView>(titleViewId)

        override fun setOnItemLongClickListener(listener: OnItemLongClickListener) {
            // Returns true to consume the long click, reporting this entry's class name as the
            // render and null as the last argument.
            itemView.setOnLongClickListener {
                val render = QuarkRefSourceInlineEntry::class.java.simpleName
                listener.onLongClick(it, render, null)
                true
            }
        }
    }
}
