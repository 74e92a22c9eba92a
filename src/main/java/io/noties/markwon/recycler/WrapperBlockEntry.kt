/*
 * Shows a WrapperBlock in the plain text row of a SimpleEntry. Each child is rendered on its own,
 * and the results are joined into one spannable text set on that row's TextView. The Holder reuses
 * the SimpleEntry holder's view and forwards long-click listeners to it.
 */
package io.noties.markwon.recycler

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import io.noties.markwon.Markwon
import org.commonmark.node.Node

class WrapperBlockEntry(
    private val simpleEntry: SimpleEntry,
    private val placeHolderTextSize: Int,
) : MarkwonRecyclerEntry<Node, WrapperBlockEntry.Holder>() {
    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val simpleEntryHolder = simpleEntry.createHolder(inflater, parent)
        return Holder(simpleEntryHolder)
    }

    override fun bindHolder(markwon: Markwon, holder: Holder, node: Node) {
        // Any other node type leaves the holder as it was.
        if (node is WrapperBlock) {
            val stringBuilder = SpannableStringBuilder()
            for (child in node.children) {
                val display = markwon.render(child)
                stringBuilder.append(display)
                // The separator goes between children, not after the last one: [P1, P2] becomes
                // P1, a newline, a spacer line, then P2.
                if (child != node.children.last()) {
                    stringBuilder.append("\n").append(emptyLine())
                }
            }

            markwon.setParsedMarkdown(holder.textView, stringBuilder)
        }
    }

    override fun updateHolder(
        markwon: Markwon,
        holder: Holder,
        node: Node,
        payload: MarkwonDiffCallback.Payload
    ) {
        // The payload is ignored, and every update rebinds the whole text.
        bindHolder(markwon, holder, node)
    }

    private fun emptyLine(): SpannableString {
        // A space plus a newline gives the line height. AbsoluteSizeSpan with dip set to true
        // sizes it by placeHolderTextSize, which sets the gap between children.
        val emptyLine = SpannableString(" \n")
        emptyLine.setSpan(
            AbsoluteSizeSpan(placeHolderTextSize, true),
            0,
            emptyLine.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return emptyLine
    }

    class Holder(val simpleEntryHolder: SimpleEntry.Holder) :
        MarkwonAdapter.Holder(simpleEntryHolder.itemView) {
        val textView: TextView = simpleEntryHolder.textView
        override fun setOnItemLongClickListener(listener: OnItemLongClickListener?) {
            simpleEntryHolder.setOnItemLongClickListener(listener)
        }
    }
}
